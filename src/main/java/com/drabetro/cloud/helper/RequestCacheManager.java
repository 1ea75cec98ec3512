/*
 * Caches response bodies per URL in the request_caches table as JSON strings with a creation time.
 * It hands out a CacheCallback through which network code reads and writes that cache. The
 * singleton must get init(context) before any load, save or clear, because every query uses the
 * stored context and DAO. Loads, saves and cleanup run on the RxJava io scheduler, and loads
 * deliver their result on the main thread. Each save replaces any earlier row for the same URL,
 * and clearExpiredCache deletes rows about seven days old or older.
 */
package com.drabetro.cloud.helper;

import android.content.Context;

import com.drabetro.cloud.entities.RequestCacheEntity;
import com.drabetro.ctmediacloud.base.CacheCallback;
import com.cmstopcloud.librarys.utils.FastJsonTools;

import java.util.List;

import dbkit.orm.core.dao.SqlDao;
import dbkit.sqlite.core.helper.DbManager;
import dbkit.sqlite.core.helper.OrmHelper;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RequestCacheManager {

    /**
     * Shared instance. Its context and database stay null until init runs.
     */
    private static RequestCacheManager instance;
    private Context context;
    private SqlDao<RequestCacheEntity> database;

    public static RequestCacheManager getInstance() {
        if (instance == null) {
            instance = new RequestCacheManager();
        }
        return instance;
    }

    /**
     * Each call returns a new callback, and both its methods delegate to the singleton from
     * getInstance() rather than to this object.
     */
    public CacheCallback getCacheCallback() {
        return new CacheCallback() {
            @Override
            public <T> void getCacheContent(String url, Class<T> clazz, Subscriber<T> subscriber) {
                getInstance().loadCache(url, clazz, subscriber);
            }

            @Override
            public <T> void saveCacheContent(String url, T bean) {
                getInstance().saveCache(url, bean);
            }
        };
    }

    private RequestCacheEntity queryRequestCache(String url) {
        RequestCacheEntity entity = null;
        // Looks up rows by exact URL. Only the first row is used if several match.
        List< RequestCacheEntity> list =  DbManager.getInstance(context).queryList(database,RequestCacheEntity.class,"request_caches"," where url = ?",new String[]{url});
        if (list != null && list.size() > 0) {
            entity = list.get(0);
        }
        return entity;
    }

    /**
     * Must run before any cache call. Calling it again replaces the stored context and DAO.
     */
    public void init(Context context) {
        this.context = context;
        database = new OrmHelper<RequestCacheEntity>(context);
    }

    private <T> void loadCache(final String url, final Class<T> clazz, Subscriber<T> subscriber) {
        // The query and JSON parse run on the io scheduler, and the subscriber is notified on the
        // main thread. It gets onNext with the parsed bean, or onError when no row exists or
        // parsing fails.
        Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                RequestCacheEntity entity = queryRequestCache(url);
                T bean = null;
                if (entity == null) {
                    subscriber.onError(new Throwable());
                    return;
                }
                try {
                    bean = FastJsonTools.createJsonBean(entity.getContent(), clazz);
                } catch (Exception e) {
                    subscriber.onError(e);
                    return;
                }
                subscriber.onNext(bean);
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);

    }

    private <T> void saveCache(final String url, final T bean) {
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                String content = "";
                // On a serialization failure the exception is dropped, and an empty content string
                // is still stored for the URL.
                try {
                    content = FastJsonTools.createJsonString(bean);
                } catch (Exception e) {
                }
                putCache(url, content);
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {

            }
        });
    }

    public void clearExpiredCache() {
        // 24*60*60*7*1000 = 604,800,000 ms, i.e. seven days. It fits in an int, so the
        // multiplication does not overflow before widening to long.
        final long maxAge = 24*60*60*7*1000;
        // Cutoff timestamp. For example, now = 1,000,000,000,000 gives 999,395,200,000, and rows
        // created at or before that moment are deleted.
        final long time = System.currentTimeMillis() - maxAge;
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                // The cutoff is bound to the query as a string argument.
                deleteCacheBefore(""+time);
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {

            }
        });
    }

    private void deleteCacheBefore(String time) {
          // Deletes rows whose created_date is at or before the given time.
          DbManager.getInstance(context).deleteWhere(database,RequestCacheEntity.class," where created_date <= ? ",new String[]{time});
    }

    private void putCache(String url, String content) {
        RequestCacheEntity cacheEntity = new RequestCacheEntity();
        cacheEntity.setUrl(url);
        cacheEntity.setContent(content);
        // The save time is what clearExpiredCache later compares against.
        cacheEntity.setCreated_date(System.currentTimeMillis());
        // Removing any existing row for the URL first means a save replaces the earlier entry
        // rather than adding a second one.
        if (DbManager.getInstance(context).isExist(database,RequestCacheEntity.class,"request_caches", " where url = ? ",new String[]{url})) {
            DbManager.getInstance(context).deleteWhere(database,RequestCacheEntity.class, " url = ? ",new String[]{url});
        }
         DbManager.getInstance(context).saveEntity(database,cacheEntity);
    }
}
