/*
 * Builds answers for the web page and posts each one on a Handler as a JSON string with what 200.
 */
package com.drabetro.cloud.jssdk;

import android.os.Handler;
import android.os.Message;

import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.drabetro.cloud.entities.JsSdkEntity;

/**
 * 给网页的答复：{method, data} 经 JsSdk 的 handler（消息 200）交给 mediaCloudCallback
 */
class JsSdkAnswer {

    static <T> void send(Handler handler, String method, T data) {
        JsSdkEntity<T> entity = new JsSdkEntity<>();
        entity.setMethod(method);
        entity.setData(data);
        Message msg = handler.obtainMessage();
        msg.what = 200;
        // The entity is turned into a JSON string here, so the receiver gets text, not the object.
        msg.obj = FastJsonTools.createJsonString(entity);
        handler.sendMessage(msg);
    }

    /** {state, data} 形式的答复 */
    static void sendState(Handler handler, String method, boolean state, Object data) {
        // LinkedHashMap keeps state ahead of data in the JSON; null data leaves the data key out
        // instead of writing null.
        java.util.Map<String, Object> answer = new java.util.LinkedHashMap<>();
        answer.put("state", state);
        if (data != null) {
            answer.put("data", data);
        }
        send(handler, method, answer);
    }
}
