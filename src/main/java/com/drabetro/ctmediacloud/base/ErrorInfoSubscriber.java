package com.drabetro.ctmediacloud.base;

import android.content.Context;

/** A CmsSubscriber that gets every failure whole (a CmsException keeps the server's message and info). */
public abstract class ErrorInfoSubscriber<T> extends CmsSubscriber<T> {

    public ErrorInfoSubscriber(Context context) {
        super(context);
    }

    @Override
    public abstract void onFailure(Throwable e);

    @Override
    public void onFailure(String message) {
        onFailure(new Exception(message));
    }
}
