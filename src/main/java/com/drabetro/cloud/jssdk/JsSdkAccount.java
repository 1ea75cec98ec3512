/*
 * Answers the page's account requests: it turns the stored login into a JsSdkEntity JSON string
 * and posts it with what 200 to the shared handler, which JsSdk forwards to the page. When the
 * user is not logged in, or a re-login is asked for, login registers with EventBus and opens the
 * login screen. The LoginAccountEntity event that follows triggers the reply and the
 * unregistration.
 */
package com.drabetro.cloud.jssdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.JsSdkAccountEntity;
import com.drabetro.cloud.entities.JsSdkEntity;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.listener.LoginType;
import com.cmstopcloud.librarys.utils.FastJsonTools;

import de.greenrobot.event.EventBus;

public class JsSdkAccount {

	private Activity activity;
	private Handler handler;

	public JsSdkAccount(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	/**
	 * The state is true only when an account is stored, and only then is an avatar, id and
	 * nickname attached; otherwise the page receives state false with no data.
	 */
	public void sendAccountInfo(String method) {
		JsSdkEntity<JsSdkAccountEntity> jsSdkEntity = new JsSdkEntity<JsSdkAccountEntity>();
		jsSdkEntity.setMethod(method);	
		AccountEntity accountEntity = AccountUtils.getAccountEntity(activity);
		JsSdkAccountEntity jsAccountEntity = new JsSdkAccountEntity();
		if (accountEntity != null) {
			jsAccountEntity.setState(true);		
			JsSdkAccountEntity.JSAccount jsAccount = new JsSdkAccountEntity.JSAccount();
			jsAccount.setAvatar(accountEntity.getThumb());
			jsAccount.setId(accountEntity.getMemberid());
			jsAccount.setNickname(accountEntity.getNickname());
			jsAccountEntity.setData(jsAccount);
		} else {
			jsAccountEntity.setState(false);		
		}
		jsSdkEntity.setData(jsAccountEntity);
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
	
	/**
	 * Any LoginAccountEntity event unregisters this object, but a reply is sent only for the two
	 * JsSdk login types. An event from another login flow therefore ends the wait without
	 * replying.
	 */
	public void afterLogin(LoginAccountEntity loginAccountEntity) {
		if (loginAccountEntity.loginType == LoginType.JSSDK_RELOGIN) {
			sendAccountInfo("reLogin");
		} else if(loginAccountEntity.loginType == LoginType.JSSDK) {
			sendAccountInfo("userLogin");
		}
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(LoginAccountEntity loginAccountEntity) {
		afterLogin(loginAccountEntity);
	}

	/**
	 * Requires both a stored account and its encode info; the timestamp, nonce and sign from that
	 * info are sent as the signature fields, together with the member id as userid.
	 */
	public void sendEncryptInfo(String method) {
		JsSdkEntity<JsSdkAccountEntity> jsSdkEntity = new JsSdkEntity<JsSdkAccountEntity>();
		jsSdkEntity.setMethod(method);
		AccountEntity accountEntity = AccountUtils.getAccountEntity(activity);
		JsSdkAccountEntity jsAccountEntity = new JsSdkAccountEntity();
		if (accountEntity != null && accountEntity.getEncodeInfo() != null) {
			jsAccountEntity.setState(true);
			JsSdkAccountEntity.JSAccount jsAccount = new JsSdkAccountEntity.JSAccount();
			jsAccount.setUserid(accountEntity.getMemberid());
			jsAccount.setTimestamp(accountEntity.getEncodeInfo().getTimestamp());
			jsAccount.setNonce(accountEntity.getEncodeInfo().getNonce());
			jsAccount.setSignature(accountEntity.getEncodeInfo().getSign());
			jsAccountEntity.setData(jsAccount);
		} else {
			jsAccountEntity.setState(false);
		}
		jsSdkEntity.setData(jsAccountEntity);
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

	public void sendUserInfo() {
		sendAccountInfo("userGetInfo");
	}

	/**
	 * When already logged in and relogin is false, it replies right away without showing the login
	 * screen. Registration happens before the login screen starts, so the result event is not
	 * missed.
	 */
	public void login(boolean relogin) {
		if (AccountUtils.getAccountEntity(activity) == null || relogin) {
			if (!EventBus.getDefault().isRegistered(this))
				EventBus.getDefault().register(this);
			ActivityUtils.startLoginActivity(activity, relogin ? LoginType.JSSDK_RELOGIN : LoginType.JSSDK);
		} else {
			sendAccountInfo("userLogin");
		}
	}
}
