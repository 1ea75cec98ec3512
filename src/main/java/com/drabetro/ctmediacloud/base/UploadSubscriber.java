package com.drabetro.ctmediacloud.base;

import android.content.Context;

/** An ErrorInfoSubscriber of an upload, told on the main thread how much of the file has been sent. */
public abstract class UploadSubscriber<T> extends ErrorInfoSubscriber<T> {

    /** Bound to no screen: delivered to until its request is cancelled. */
    public UploadSubscriber() {
        super(null);
    }

    public UploadSubscriber(Context context) {
        super(context);
    }

    public abstract void onLoading(long total, long loaded);
}
