package com.drabetro.ctmediacloud.base;

import android.content.Context;

/**
 * A CmsSubscriber for work that is to finish even when the screen that started it has gone
 * (downloads, syncs, periodic refreshes): it is delivered to until its request is cancelled.
 */
public abstract class CmsBackgroundSubscriber<T> extends CmsSubscriber<T> {

    public CmsBackgroundSubscriber(Context context) {
        super(context);
    }

    @Override
    protected boolean receiverGone() {
        return false;
    }
}
