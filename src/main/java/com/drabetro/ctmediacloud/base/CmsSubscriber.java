package com.drabetro.ctmediacloud.base;

import android.app.Activity;
import android.content.Context;

import rx.Subscriber;

/**
 * Receives one CMS request's answer on the main thread: onSuccess with the mapped data, or onFailure
 * with the server's code (a non-success status) or a message (network and parse errors). Nothing is
 * delivered to an Activity that is finishing or destroyed.
 */
public abstract class CmsSubscriber<T> extends Subscriber<T> {

    protected final Context context;

    public CmsSubscriber(Context context) {
        this.context = context;
    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(String message);

    @Override
    public void onNext(T t) {
        if (!isUnsubscribed() && !receiverGone()) {
            onSuccess(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (!isUnsubscribed() && !receiverGone()) {
            onFailure(e);
        }
    }

    @Override
    public void onCompleted() {
    }

    protected void onFailure(Throwable e) {
        if (e instanceof CmsException) {
            onFailure(((CmsException) e).getCode());
        } else {
            onFailure(e.getMessage() != null ? e.getMessage() : e.toString());
        }
    }

    protected boolean receiverGone() {
        return context instanceof Activity
                && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed());
    }
}
