package com.drabetro.ctmediacloud.base;

/** The subscriber of an upload: bound to no screen, delivered to until its request is cancelled. */
public abstract class UploadSubscriber<T> extends CmsSubscriber<T> {

    public UploadSubscriber() {
        super(null);
    }
}
