package com.drabetro.ctmediacloud.base;

import android.content.Context;

/** A CmsSubscriber that gets each failure whole: a CmsException for a non-success status, else the error. */
public abstract class ErrorInfoSubscriber<T> extends CmsSubscriber<T> {

    public ErrorInfoSubscriber(Context context) {
        super(context);
    }

    @Override
    public abstract void onFailure(Throwable e);

    /** Not called: failures reach onFailure(Throwable). */
    @Override
    public final void onFailure(String message) {
    }
}
