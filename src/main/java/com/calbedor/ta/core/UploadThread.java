/*
 * Runs a background handler thread that decides when to upload. Each saved record bumps a counter
 * under a lock, and a DataUploadTask is posted to this thread once the counter reaches the batch
 * threshold or a forced save arrives.
 */
package com.calbedor.ta.core;

import android.os.Handler;
import android.os.HandlerThread;

import com.calbedor.ta.SdkConfig;
import com.calbedor.ta.a.upload.DataUploadTask;
import com.calbedor.ta.core.util.Logger2;

/**
 * 数据上报线程, 主要根据配置参数落实数据发送策略
 */
public class UploadThread extends HandlerThread implements RuntimeConfig {

    private int batchSize = 20;
    private long pendingCount;
    private boolean debug;
    private Handler handler;

    UploadThread() {
        super("TaDataUpload");
        // The thread is started before getLooper(), which waits until the thread's looper exists.
        start();


        // default value
        pendingCount = 0;
        handler = new Handler(getLooper());
    }

    @Override
    public void onDataSaved(long id, boolean force) {
        synchronized (RuntimeConfig.class) {
            ++pendingCount;
            // 大于单次批量提交数 或者强制上报
            if (force || pendingCount >= (debug ? 1 : batchSize)) {
                handler.post(new DataUploadTask());
                pendingCount = 0;
            }
        }
    }

    @Override
    public void onConfigChanged(SdkConfig newConfig) {
        debug = newConfig != null && newConfig.isDebug();
        Logger2.debugEnabled = debug;
        // A null config turns debug logging off and puts the batch size back to 20.
        this.batchSize = (newConfig != null ? newConfig.getLogLevel() : 20);
    }
}
