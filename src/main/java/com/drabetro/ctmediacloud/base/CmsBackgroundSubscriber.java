package com.drabetro.ctmediacloud.base;

import android.content.Context;

/**
 * A CmsSubscriber of work that goes on in the background (downloads, uploads of saved data, refreshes): its answer is
 * delivered even when the screen that asked has gone.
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
