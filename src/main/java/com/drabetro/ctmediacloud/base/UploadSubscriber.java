package com.drabetro.ctmediacloud.base;

import android.content.Context;

/** A CmsSubscriber of an upload, told on the main thread how much of the file has been sent. */
public abstract class UploadSubscriber<T> extends CmsSubscriber<T> {

    public UploadSubscriber(Context context) {
        super(context);
    }

    public abstract void onProgress(long total, long sent);
}
