/*
 * Asks the server for the processing state of an uploaded item and returns it as a JSON string
 * through the caller's Handler. queryUpload starts the request, and both success and failure end
 * in sendQueryResult. That method wraps the result in a JsSdkEntity with method transStatusQuery
 * and posts it as a what=200 message whose obj is the JSON.
 */
package com.drabetro.cloud.jssdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.drabetro.cloud.entities.JsSdkEntity;
import com.drabetro.cloud.entities.JsSdkUploadQueryEntity;
import com.drabetro.cloud.entities.UploadQueryEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.cmstopcloud.librarys.utils.FastJsonTools;

public class UploadQueryHelper {

    private Activity activity;
    private Handler handler;

    public UploadQueryHelper(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * The id is echoed back in the result so the receiver can match it to its query. A null entity
     * and a failed request both send the envelope with null data, and the failure code is
     * discarded.
     */
    public void queryUpload(final String id) {
        CTMediaCloudRequest.getInstance().uploadQuery(id,
                UploadQueryEntity.class,
                new CmsBackgroundSubscriber<UploadQueryEntity>(activity) {

                    @Override
                    public void onSuccess(UploadQueryEntity entity) {
                        if (entity != null) {
                            JsSdkUploadQueryEntity queryResult = new JsSdkUploadQueryEntity();
                            queryResult.setId(id);
                            queryResult.setStatus(entity.getState());
                            sendQueryResult(queryResult);
                        } else {
                            sendQueryResult(null);
                        }
                    }

                    @Override
                    public void onFailure(String code) {
                        sendQueryResult(null);
                    }
                });
    }

    private void sendQueryResult(JsSdkUploadQueryEntity entity) {
        JsSdkEntity sdkEntity = new JsSdkEntity();
        sdkEntity.setMethod("transStatusQuery");
        sdkEntity.setData(entity);
        // A serialization failure is only printed, so the Handler receives nothing for this query.
        try {
            String json = FastJsonTools.createJsonString(sdkEntity);
            Message msg = handler.obtainMessage();
            msg.what = 200;
            msg.obj = json;
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
