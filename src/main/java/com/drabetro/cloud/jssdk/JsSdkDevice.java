/*
 * Answers deviceGetInfo by posting, with what 200, a JSON description of the phone to the shared
 * handler. It contains the model, system version and device id, plus fixed values for the OS,
 * type, JS SDK version and site id.
 */
package com.drabetro.cloud.jssdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.drabetro.cloud.entities.JsSdkDeviceEntity;
import com.drabetro.cloud.entities.JsSdkEntity;
import com.drabetro.ctmediacloud.util.DeviceUtils;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.cmstopcloud.librarys.utils.PhoneInfoUtils;

public class JsSdkDevice {

	private Activity activity;
	private Handler handler;

	public JsSdkDevice(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	public void sendDeviceInfo() {
		JsSdkEntity<JsSdkDeviceEntity> jsSdkEntity = new JsSdkEntity<JsSdkDeviceEntity>();
		JsSdkDeviceEntity deviceEntity = new JsSdkDeviceEntity();
		deviceEntity.setName(PhoneInfoUtils.getModel());
		deviceEntity.setOs("android");
		deviceEntity.setType("Android");
		deviceEntity.setVersion(PhoneInfoUtils.getSystemVerison());
		// The device id from DeviceUtils is sent as the "sign" field.
		deviceEntity.setSign(DeviceUtils.getDeviceId(activity));
		deviceEntity.setJssdkVersion("1.0.0");
		deviceEntity.setSiteId("10029");
		jsSdkEntity.setMethod("deviceGetInfo");
		jsSdkEntity.setData(deviceEntity);
		try {
			String json = FastJsonTools.createJsonString(jsSdkEntity);
			Message msg = handler.obtainMessage();
			msg.what = 200;
			msg.obj = json;
			handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
