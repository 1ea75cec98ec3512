/*
 * Delivers the consult start data to a subscriber on the main thread. It serves a static in-memory
 * copy when one exists, otherwise it requests the data from the server and caches the result. The
 * first stage emits the cached value, possibly null, on an io thread. The flatMap turns that value
 * into either an immediate emission or a network request, and clearCache drops the copy so the
 * next load fetches again.
 */
package app.consult.utils;

import com.drabetro.cloud.entities.ConsultStartDataEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ConsultStartDataLoader {
    /**
     * Null means nothing is loaded. Each successful response sets it, and clearCache resets it.
     */
    private static ConsultStartDataEntity cachedData;

    public static void loadStartData(Subscriber<ConsultStartDataEntity> subscriber) {
        Observable.create(new Observable.OnSubscribe<ConsultStartDataEntity>() {
            @Override
            public void call(Subscriber<? super ConsultStartDataEntity> subscriber) {
                // Emits null when nothing is cached. RxJava 1 permits null values, and the flatMap
                // below treats null as the signal to fetch.
                subscriber.onNext(cachedData);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<ConsultStartDataEntity, Observable<ConsultStartDataEntity>>() {
                    @Override
                    public Observable<ConsultStartDataEntity> call(final ConsultStartDataEntity cached) {
                        // Use the cached entity if present, otherwise request it from the server
                        return Observable
                                .create(new Observable.OnSubscribe<ConsultStartDataEntity>() {
                                    @Override
                                    public void call(Subscriber<? super ConsultStartDataEntity> subscriber) {
                                        if (cached == null) {
                                            // The fetched result arrives through requestStartData,
                                            // which stores it in cachedData before passing it on.
                                            fetchStartData(subscriber);
                                        } else {
                                            subscriber.onNext(cached);
                                            subscriber.onCompleted();
                                        }
                                    }
                                })
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    private static void requestStartData(final Subscriber<? super ConsultStartDataEntity> finalResolve) {
        // With no subscriber there is nothing to deliver to, so no request is made.
        if (finalResolve == null) {
            return;
        }

        CTMediaCloudRequest.getInstance().requestConsultStartData(ConsultStartDataEntity.class, new Subscriber<ConsultStartDataEntity>() {
            @Override
            public void onNext(ConsultStartDataEntity consultStartDataEntity) {
                // Each value received replaces the cache before it is forwarded. An error is only
                // forwarded and leaves the cache unchanged.
                ConsultStartDataLoader.cachedData = consultStartDataEntity;
                finalResolve.onNext(consultStartDataEntity);
            }

            @Override
            public void onCompleted() {
                finalResolve.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                finalResolve.onError(e);
            }
        });
    }

    static void fetchStartData(Subscriber subscriber) {
        requestStartData(subscriber);
    }

    public static void clearCache() {
        cachedData = null;
    }
}
