package com.drabetro.ctmediacloud.base;

import android.content.Context;

/** A CmsSubscriber whose answer is delivered on the request's own background thread (downloads, uploads of saved data). */
public abstract class CmsBackgroundSubscriber<T> extends CmsSubscriber<T> {

    public CmsBackgroundSubscriber(Context context) {
        super(context);
    }
}
