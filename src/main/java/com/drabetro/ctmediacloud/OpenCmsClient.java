package com.drabetro.ctmediacloud;

import rx.Subscription;

/** One request in flight, as its caller holds it. */
public class OpenCmsClient {

    private final Subscription subscription;

    OpenCmsClient(Subscription subscription) {
        this.subscription = subscription;
    }

    /** Stops delivery: the subscriber hears nothing more of this request (its screen has gone). */
    public void cancelRequests() {
        subscription.unsubscribe();
    }
}
