package com.drabetro.ctmediacloud.base;

import rx.Subscriber;

/** Where the client keeps and finds earlier answers by their request URL (the app's request cache). */
public interface CacheCallback {

    <T> void getCacheContent(String url, Class<T> clazz, Subscriber<T> subscriber);

    <T> void saveCacheContent(String url, T bean);
}
