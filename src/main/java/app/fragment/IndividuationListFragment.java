/*
 * Builds a personalised channel screen whose content is a list of sections plus a slide banner,
 * filled from a disk cache first and then from the network. afterViewInit reads the cached entity
 * on an IO thread and hands it to onEntityLoaded, which either shows it and calls reloadData or,
 * with no cache, calls requestData. A successful request replaces the shown entity and writes it
 * back to the cache on a short-lived background thread. Refresh time is kept in seconds, both in
 * lastRefreshTime and in XmlUtils under menuId, and drives the five-minute auto-refresh in
 * reloadData. Subclasses supply the list view, the slide view and access to the section list.
 */
package app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.View;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.IndividuationEntity;
import com.drabetro.cloud.entities.IndividuationListEntity;
import com.drabetro.cloud.entities.IndividuationService;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.helper.ModuleNavigator;
import com.drabetro.cloud.listener.OnNewsActionListener;
import com.drabetro.cloud.officialaccount.activity.PublicPlatformDetailActivity;
import com.drabetro.cloud.officialaccount.entity.PlatformCommon;
import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.LocationUtils;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.xjmty.kepingxian.R;
import app.utils.ItemTransitionHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public abstract class IndividuationListFragment<T extends View> extends BaseFragment implements OnNewsActionListener {

    protected PullToRefreshBases<T> refreshView;
    protected BaseSlideNewsView slideNewsView;
    protected MenuChildEntity menuEntity;
    private IndividuationEntity individuationEntity;
    private LoadingView loadingView;
    /**
     * Seconds since the epoch of the last successful refresh; 0 means no refresh has ever been
     * recorded, which reloadData treats as due.
     */
    private long lastRefreshTime = 0;
    /**
     * Key for the stored refresh time and the suffix of cacheKey, so each menu keeps its own cache
     * and timestamp.
     */
    private String menuId;
    /**
     * Disk key of the cached entity; set in initData, so initData must run before afterViewInit
     * reads the cache.
     */
    private String cacheKey;

    private IndividuationEntity loadCachedEntity() {
        return (IndividuationEntity) AppUtil.loadDataFromLocate(currentActivity, cacheKey);
    }

    /**
     * Stores "now" in seconds while the label is formatted from milliseconds; afterViewInit
     * multiplies by 1000 to undo this when it reads the value back.
     */
    private void updateRefreshTime() {
        long now = System.currentTimeMillis();
        String lastUpdatedText = TimerUtils.formatFreshDateTime(now);
        long time = now / 1000;
        lastRefreshTime = time;
        XmlUtils.getInstance(currentActivity).saveKey(menuId, time);
        refreshView.setLastUpdatedLabel(lastUpdatedText);
    }

    /**
     * The cache read runs on Schedulers.io() because the first subscribeOn decides where the
     * source runs, while the later subscribeOn(mainThread) makes doOnSubscribe, and so
     * showLoading, run on the UI thread; observeOn delivers onEntityLoaded on the UI thread.
     */
    @Override
    protected void afterViewInit() {
        // 重试
        loadingView.setFailedClickListener(new LoadingView.OnFailedClickListener() {
            @Override
            public void onFailedClick() {
                requestData(1);
            }
        });
        // 加入缓存数据后，列表可以马上显示
        Observable
                .create(new Observable.OnSubscribe<IndividuationEntity>() {
                    @Override
                    public void call(Subscriber<? super IndividuationEntity> subscriber) {
                        // The result may be null when nothing is cached yet; onEntityLoaded then
                        // falls back to a network request.
                        subscriber.onNext(loadCachedEntity());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        loadingView.showLoading();
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<IndividuationEntity>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(IndividuationEntity individuationEntity) {
                        onEntityLoaded(individuationEntity);
                    }
                });
        // Restores the label from the stored seconds; with no stored value the 0 default is what
        // makes reloadData treat the menu as never refreshed.
        lastRefreshTime = XmlUtils.getInstance(currentActivity).getKeyLongValue(menuId, 0L);
        if (refreshView != null) {
            String lastRefreshText = TimerUtils.formatFreshDateTime(lastRefreshTime * 1000);
            refreshView.setLastUpdatedLabel(lastRefreshText);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Without an "entity" argument menuEntity stays null, menuId stays null and the cache
            // key ends in the text "null" through string concatenation.
            menuEntity = (MenuChildEntity) getArguments().getSerializable("entity");
        }
        if (menuEntity != null) {
            //保存区分缓存
            menuId = String.valueOf(menuEntity.getMenuid());
            menuEntity.getListid();
        }
        cacheKey = "individuation_entity_" + menuId;
    }

    @Override
    protected void initView(View view) {
        loadingView = findView(R.id.loading_view);
        refreshView = findView(com.wondertek.cj_yun.R.id.individuation_pull_refreshview);
        // Pull-up and scroll loading are off, so only pull-down refreshes reach requestData;
        // onPullUpToRefresh is left empty for that reason.
        refreshView.setPullLoadEnabled(false);
        refreshView.setScrollLoadEnabled(false);
        refreshView.setOnRefreshListener(new IndividuationRefreshListener());
        // The slide view comes from the subclass, and this fragment listens for its taps through
        // onSingleTouch.
        slideNewsView = createSlideView();
        slideNewsView.setSingleTouchListener(this);
    }

    @Override
    public void reloadData() {
        super.reloadData();
        if (refreshView != null) {
            // Auto-refreshes only if more than 300 seconds have passed or nothing was ever stored,
            // e.g. last refresh at 1000 s: at 1200 s the diff is 200 and nothing happens, at 1400
            // s it is 400 and a pull-down refresh starts.
            long diffTime = System.currentTimeMillis() / 1000 - lastRefreshTime;
            if (diffTime > 300 || lastRefreshTime == 0) {
                refreshView.doPullRefreshing(true, 50l);
            }
        }
    }

    private class IndividuationRefreshListener implements PullToRefreshBases.OnRefreshListener<T> {

        @Override
        public void onPullUpToRefresh(PullToRefreshBases<T> refreshView) {

        }

        @Override
        public void onPullDownToRefresh(PullToRefreshBases<T> refreshView) {
            requestData(2);
        }
    }

    @Override
    public void onSingleTouch(int position) {
        // Slide taps open from the banner list, so no list is passed and position indexes the
        // slide items.
        openNewsDetail(false, null, position);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 保存Entity
     */
    private void cacheEntity(final IndividuationEntity entity) {
        // Each call starts its own thread, and the handler quits it after the single save, so the
        // thread ends once the entity is written under cacheKey.
        HandlerThread handlerThread = new HandlerThread("save_individuation");
        handlerThread.start();
        Handler handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                AppUtil.saveDataToLocate(currentActivity, cacheKey, entity);
                handlerThread.quit();
            }
        };
        handler.sendEmptyMessage(0);
    }

    protected abstract void showLists(List<IndividuationListEntity> lists);

    /**
     * 请求数据
     */
    private void requestData(final int taskType) {
        // A request is skipped while the loading view is in its loading state. Task type 1 (first
        // load or retry) shows the loading view; type 2 (pull-down) hides it and relies on the
        // pull header instead.
        if (loadingView.isLoading()) {
            return;
        }
        if (taskType == 1) {
            loadingView.showLoading();
        } else {
            loadingView.setVisibility(View.GONE);
        }
        CTMediaCloudRequest.getInstance().requestIndividuationData(menuId, AccountUtils.getMemberId(currentActivity), LocationUtils.getInstance().getAreas(), IndividuationEntity.class, new CmsSubscriber<IndividuationEntity>(currentActivity) {
            @Override
            public void onSuccess(IndividuationEntity entity) {
                // Ends the pull states first so the header stops spinning whatever the response
                // holds; a null body shows the empty view and leaves the cache untouched.
                onRequestFinished(true);
                if (entity == null) {
                    loadingView.showEmpty();
                } else {
                    individuationEntity = entity;
                    loadingView.showContent();
                    showLists(entity.getLists());
                    slideNewsView.setData(entity.getSlide());
                    cacheEntity(entity);
                }
            }

            @Override
            public void onFailure(String message) {
                onRequestFinished(false);
                // Only falls back to the empty view when nothing has been shown yet; after a
                // cached or earlier response the old content stays on screen.
                if (individuationEntity == null) {
                    loadingView.showEmpty();
                }
            }
        });
    }

    /**
     * Both pull states are ended, although only pull-down is enabled. The refresh time is only
     * updated on success, so after a failure reloadData still sees the refresh as due.
     */
    private void onRequestFinished(boolean isSuccess) {
        refreshView.onPullDownRefreshComplete();
        refreshView.onPullUpRefreshComplete();
        if (isSuccess) {
            updateRefreshTime();
        }
    }

    private void onEntityLoaded(IndividuationEntity entity) {
        // Cached data is shown as soon as it arrives; reloadData then refreshes it from the
        // network if the stored time is older than five minutes.
        loadingView.showContent();
        if (entity == null) {
            requestData(1);
            return;
        }
        individuationEntity = entity;
        showLists(entity.getLists());
        slideNewsView.setData(entity.getSlide());
        reloadData();
    }

    /**
     * 点击事件响应
     *
     * @param listsPosition 列表位置
     * @param position      列表中具体属性index  like newsIndex subscribeIndex serviceIndex
     */
    public void onItemAction(int type, View view, int listsPosition, int position, boolean isSubscribe) {
        if (currentLists() == null) {
            return;
        }
        if (getListAt(listsPosition) == null) {
            return;
        }

        switch (type) {
            case 1:
                List<IndividuationService> services = getListAt(listsPosition).getService();
                if (services == null) {
                    return;
                }
                openService(services.get(position));
                break;
            case 2:
                List<NewItem> newItems = getListAt(listsPosition).getLists();
                if (newItems == null) {
                    return;
                }
                // The transition helper is given the tapped view before the detail screen starts;
                // the full list is passed so the detail screen can page through its items.
                ItemTransitionHelper.handleItemClick(currentActivity, view, newItems.get(position));
                openNewsDetail(true, newItems, position);
                break;
            case 3:
                List<PlatformDetailEntity> platformList = getListAt(listsPosition).getCtmedia();
                if (platformList == null) {
                    return;
                }
                if (isSubscribe) {
                    subscribePlatform(platformList.get(position), view);
                } else {
                    openPlatformDetail(platformList.get(position));
                }
                break;
            default:
                break;
        }

    }

    /**
     * Supplied by the subclass; it may return null for a position with no section, which
     * onItemAction treats as nothing to do.
     */
    protected abstract IndividuationListEntity getListAt(int listsPosition);

    protected abstract List<IndividuationListEntity> currentLists();

    /**
     * 启动公号
     */
    private void openPlatformDetail(PlatformDetailEntity entity) {
        Intent intent = new Intent(currentActivity, PublicPlatformDetailActivity.class);
        intent.putExtra("accountid", entity.getAccountId());
        startActivity(intent);
        AnimationUtil.setActivityAnimation(currentActivity, 0);
    }

    /**
     * 关注订阅
     */
    private void subscribePlatform(final PlatformDetailEntity entity, final View view) {
        CTMediaCloudRequest.getInstance().subscribeOA(AccountUtils.getMemberId(currentActivity), entity.getAccountId(), PlatformCommon.class, new CmsSubscriber<PlatformCommon>(currentActivity) {
            @Override
            public void onSuccess(PlatformCommon data) {
                if (data.getData() == 1) {
                    showToast(com.wondertek.cj_yun.R.string.attention_success);
                } else {
                    showToast(com.wondertek.cj_yun.R.string.attentioned_label);
                }
                entity.setIssubscribed(1);
                view.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(String message) {
                showToast(com.wondertek.cj_yun.R.string.attention_fail);
            }
        });
    }

    /**
     * Without a network only a toast is shown. Otherwise fromList picks the section list or the
     * banner items, position indexes that list, and the item is tagged with the parent menu id
     * before the whole list goes to the detail screen.
     */
    protected void openNewsDetail(boolean fromList, List<NewItem> entities, int position) {
        if (AppUtil.isNetworkAvailable(currentActivity)) {
            if (entities == null) {
                entities = new ArrayList<NewItem>();
            }
            ArrayList<NewItem> slideItems = new ArrayList<>();
            if (slideNewsView != null && slideNewsView.getSlideEntity() != null && slideNewsView.getSlideEntity().getLists() != null) {
                slideItems.addAll(slideNewsView.getSlideEntity().getLists());
            }
            NewItem item = fromList ? entities.get(position) : slideItems.get(position);
            item.setRootMenuId(menuEntity.getParentid());
            ActivityUtils.startNewsDetailActivity(currentActivity, position, fromList ? entities : slideItems);
        } else {
            ToastUtils.show(currentActivity, getString(com.wondertek.cj_yun.R.string.nonet));
        }
    }

    /**
     * 启动应用
     */
    private void openService(IndividuationService service) {
        if (service == null) {
            return;
        }
        // The service's name, source and local target decide the page opened; "Service" labels
        // where the navigation came from.
        ModuleNavigator.openTargetPage(currentActivity, service.getName(), service.getFrom(), service.getLocal(), "Service");
    }

    /**
     * Called once in initView; its result receives this fragment as single-touch listener.
     */
    protected abstract BaseSlideNewsView createSlideView();

}
