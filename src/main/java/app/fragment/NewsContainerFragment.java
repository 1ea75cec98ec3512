/*
 * Shows one menu entry's channels as pages in a swipeable pager, with a tab strip and a sort
 * button when the menu has child channels. Call bindData first, then initData builds the starting
 * channel list, initView creates the adapter and header, and afterViewInit starts loadIndicators.
 * loadIndicators merges the cached API channel groups with the rows saved in the database on a
 * one-shot background thread, stores the result in AppData, and hands menuChildren back to the
 * main thread through loadHandler. EventBus events add, remove, reorder or jump to channels and
 * show or hide the audio control bar, and back, pause, resume and permission calls are passed to
 * the current child page.
 */
package app.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.drabetro.cloud.activities.HomeBaseActivity;
import com.drabetro.cloud.activities.IndicatorSelectAty;
import com.drabetro.cloud.adapters.ChannelPagerAdapter;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.EBAudioVoiceVisiEntity;
import com.drabetro.cloud.entities.EBCategoryEntity;
import com.drabetro.cloud.entities.IndicatorEntity;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.helper.MenuUpdateManager;
import com.drabetro.cloud.service.FiveAudioPlayService;
import com.drabetro.cloud.service.VoiceReadService;
import com.drabetro.cloud.views.AudioVoiceControlView;
import com.drabetro.cloud.views.MenuSelection;
import com.drabetro.cloud.views.SlideViewPager;
import com.drabetro.common.VoiceControlState;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.viewpagerindicator.TabPageIndicator;
import com.wondertek.cj_yun.R;

import dbkit.sqlite.core.helper.DbManager;
import dbkit.sqlite.core.helper.OrmHelper;
import app.stats.PageTracker;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * ValidFragment and UseSparseArrays lint checks are suppressed; the Integer-keyed HashMap built in
 * loadIndicators is the kind of map UseSparseArrays flags.
 */
@SuppressLint({"ValidFragment", "UseSparseArrays"})
public class NewsContainerFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    protected SlideViewPager viewPager;
    protected ChannelPagerAdapter pagerAdapter;
    protected TabPageIndicator indicator;
    // Channel list given to the adapter when it is created and again through setChannels; initData
    // refills it and the background loader appends to it.
    protected ArrayList<MenuChildEntity> menuChildren = null;
    // Child page that receives the forwarded back, permission and tab calls; it stays null until a
    // page is known, so every forward checks for null.
    protected BaseFragment currentFragment;
    protected View dragIcon, dragLayout;
    // Position of the selected page, updated by page selection, resume and channel events.
    protected int currentIndex;
    // Synthetic group id used as the key for the recommend group in the indicator list and the
    // channel map built by loadIndicators.
    protected int recommendId = -2;
    // Synthetic group id used as the key for the subscribe group, which loadIndicators puts first
    // in the indicator list.
    protected int subscribeId = -1;
    protected MenuEntity menuEntity = null;
    private ImageView updateIndicator;
    protected ViewStub headerStub;
    protected View headerView;
    protected AudioVoiceControlView voiceControl;
    // pageChangePath grows by one channel name each time a page is selected and is passed to
    // PageTracker.
    protected String pageSource, pageChangePath;
    // Set in loadIndicators; used as the parent id for saved rows, as the database filter and in
    // the version key. It stays 0 for menus without children.
    protected int menuId;
    // Created in initData and shared by the loader and by saveMenuChild and removeMenuChild.
    private OrmHelper<MenuChildEntity> dao;


    /**
     * 编辑频道关闭的时候把有更新的 上传刚编辑完成的成功
     */
    public void updateChannels(EBCategoryEntity entity) {
        // Ignores events with no channel and events whose channel belongs to another parent menu.
        // menuEntity must already be bound for this comparison.
        if (entity.getEntity() == null || entity.getEntity().getParentid() != menuEntity.getMenuid()) {
            return;
        }
        // Type 0 adds a channel, 1 removes one, 2 replaces the whole list and 3 jumps to a
        // position.
        switch (entity.Type) {
            case 0:
                // 点击频道增加一个频道
                entity.getEntity().setSort(pagerAdapter.getCount() - 1);
                pagerAdapter.addChannel(entity.getEntity());
                // Only currentIndex changes here; the pager is not moved to the new channel.
                currentIndex = entity.entity.getPosition();
                indicator.notifyDataSetChanged();
                break;
            case 1:
                //删除频道
                pagerAdapter.removeChannel(entity.entity);
                indicator.notifyDataSetChanged();
                break;
            case 2:
                // A replace with no list is ignored. Otherwise the channels are swapped first and
                // the selection is restored afterward, so the index points into the new list.
                if (entity.lists != null) {
                    pagerAdapter.setChannels(entity.lists);
                    indicator.notifyDataSetChanged();
                    currentIndex = entity.entity.getPosition();
                    indicator.setCurrentItem(currentIndex);
                }
                break;

            case 3:
                // 切换到指定位置
                currentIndex = entity.position;
                indicator.setCurrentItem(currentIndex);
                break;
        }
    }

    @Override
    protected void afterViewInit() {
        // The adapter gets the menu before loading starts. Registration comes after that, so
        // events arrive once the adapter is set up.
        pagerAdapter.setMenuEntity(menuEntity);
        loadIndicators(menuEntity);
        EventBus.getDefault().register(this);
    }

    // greenrobot EventBus delivers onEventMainThread handlers on the main thread, so the adapter
    // and views can be changed directly.
    public void onEventMainThread(EBCategoryEntity entity) {
        updateChannels(entity);
    }

    public void onEventMainThread(EBAudioVoiceVisiEntity entity) {
        onUpdateUI(entity);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A fresh list each time; initView passes it to the adapter, so initData must run first.
        menuChildren = new ArrayList<>();
        // With no child menus, the menu itself is copied into one channel and becomes the only
        // page. Its parent id is its own menu id, so updateChannels' parent check still matches
        // this menu.
        if (menuEntity != null && !menuEntity.isHaschild()) {
            //当没有子菜单时，把自己的主菜单当成子菜单显示
            MenuChildEntity childEntity = new MenuChildEntity(menuEntity.getMenuid(), menuEntity.getSort(),
                    menuEntity.getListid(), menuEntity.getType(), menuEntity.getName(),
                    menuEntity.getIcon(), menuEntity.getIconcolor(), menuEntity.getAppid(),
                    menuEntity.getChannelId());
            childEntity.setCohereType(menuEntity.getCohereType());
            childEntity.setChannelBanner(menuEntity.getChannelBanner());
            childEntity.setParentid(childEntity.getMenuid());
            menuChildren.add(childEntity);
        }

        if (getArguments() != null) {
            pageSource = getArguments().getString("pageSource");
            // Built from the pageChangeSource argument plus the first submenu's name, e.g. "home"
            // and "News" give "home/News"; with no submenu the part after the slash is empty.
            // Without arguments the field stays null.
            pageChangePath = getArguments().getString("pageChangeSource") + "/" +
                    (menuEntity == null || menuEntity.getSubmenu() == null || menuEntity.getSubmenu().size() <= 0 ? "" : menuEntity.getSubmenu().get(0).getName());
        }
        // The DAO needs the activity, so it is built here rather than at field setup.
        dao = new OrmHelper<>(currentActivity);
    }

    @Override
    protected void initView(View view) {
        // The stub is inflated only for menus with children, so headerView and indicator stay null
        // otherwise.
        headerStub = findView(R.id.newscontainer_header);
        viewPager = findView(R.id.card_news_container_slideViewPager);
        // createPagerAdapter reads menuChildren and pageSource; when pageSource is null it falls
        // back to the menu name, so menuEntity must be bound.
        pagerAdapter = createPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        if (menuEntity != null) {
            // With children, pages arrive later through loadHandler. Without children, the adapter
            // already holds the single copied channel, so its page becomes current immediately.
            if (menuEntity.isHaschild()) {
                headerView = headerStub.inflate();
                initIndicator(headerView);
            } else if (pagerAdapter.getCount() > 0 && pagerAdapter.getFragment(0) != null) {
                currentFragment = pagerAdapter.getFragment(0);
            }
        }
        // Runs last because onUpdateUI needs the voice bar and menuEntity.
        initVoiceControl();
    }

    @SuppressLint("HandlerLeak")
    private Handler loadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (currentActivity.isFinishing()) {
                return;
            }
            pagerAdapter.setChannels(menuChildren);
            if (pagerAdapter.getFragment(0) != null) {
                currentFragment = pagerAdapter.getFragment(0);
            }
            indicator.notifyDataSetChanged();
        }
    };

    @Override
    public void bindData(MenuEntity menuEntity) {
        this.menuEntity = menuEntity;
    }

    @Override
    public void goBack() {
        super.goBack();
        if (currentFragment != null) {
            currentFragment.goBack();
        }
    }

    @Override
    public boolean isNeedBack() {
        if (currentFragment != null) {
            return currentFragment.isNeedBack();
        }
        return super.isNeedBack();
    }


    @Override
    public void onClick(View v) {
        // The drag layout opens the channel sorting screen with the selected index, the adapter's
        // channel list and this menu's id.
        if (v.getId() == R.id.mfragedragview_layout) {// 拖拽排序
            ArrayList<MenuChildEntity> lists = pagerAdapter.getChannelList();
            Intent intent = new Intent(currentActivity, IndicatorSelectAty.class);
            intent.putExtra("index", currentIndex);
            intent.putExtra("lists", lists);
            intent.putExtra("menuID", menuId);
            startActivity(intent);
            AnimationUtil.setActivityAnimation(currentActivity, 0);
            // The update badge is cleared in MenuUpdateManager only while it is shown, so the
            // clear runs once per badge.
            if (updateIndicator.getVisibility() == View.VISIBLE) {
                MenuUpdateManager.getInstance().clearIndicatorUpdate(menuEntity, currentActivity);
                updateIndicator.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in afterViewInit.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // Pauses the page at currentIndex in the adapter, which can differ from currentFragment if
        // the channel list changed.
        if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
            pagerAdapter.getFragment(currentIndex).onFragmentPause();
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
            if (viewPager != null) {
                // Re-reads the pager's item so the resumed page is the one on screen.
                currentIndex = viewPager.getCurrentItem();
                pagerAdapter.getFragment(currentIndex).onFragmentResume();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (currentFragment != null) {
            currentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    // Returns the page at currentIndex only when the adapter holds one there and it is a
    // LinkFragment; otherwise null.
    public LinkFragment getCurrentLinkFragment() {
        if (pagerAdapter != null && pagerAdapter.hasFragment(currentIndex)
                && pagerAdapter.getFragment(currentIndex) instanceof LinkFragment) {
            return (LinkFragment) pagerAdapter.getFragment(currentIndex);
        }
        return null;
    }

    @Override
    public void onTabPauseFragment() {
        super.onTabPauseFragment();
        if (currentFragment != null) {
            currentFragment.onTabPauseFragment();
        }
    }

    @Override
    public void onTabResumeFragment() {
        super.onTabResumeFragment();
        if (currentFragment != null) {
            currentFragment.onTabResumeFragment();
        }
    }

    // Status 1 hides the bar. Statuses 2 to 4 show it only for items whose root menu is this menu.
    // Status 3 becomes state 1 and 4 becomes 2, with position 102 when VoiceReadService has an
    // item and 101 otherwise; e.g. status 3 while voice read has an item gives
    // VoiceControlState(1, 102). Status 2 sets the entity without a state update.
    public void onUpdateUI(EBAudioVoiceVisiEntity entity) {
        switch (entity.status) {
            case 1:
                voiceControl.setVisibility(View.GONE);
                break;
            case 2:
            case 3:
            case 4:
                // Audio started from another menu hides this menu's bar.
                if (entity.newItem.getRootMenuId() != menuEntity.getMenuid()) {
                    voiceControl.setVisibility(View.GONE);
                    return;
                }
                voiceControl.setVisibility(View.VISIBLE);
                voiceControl.setAudioEntity(entity);
                if (entity.status != 2) {
                    int status = entity.status == 3 ? 1 : 2;
                    int pos = VoiceReadService.currentItem != null ? 102 : 101;
                    voiceControl.onUpdateUI(new VoiceControlState(status, pos));
                }
                break;
        }
    }

    @Override
    public void reloadData() {
        super.reloadData();
        // Reloads only the current page, and only when the index is in range and a page exists
        // there.
        if (pagerAdapter != null && pagerAdapter.getCount() > currentIndex &&
                pagerAdapter.getFragment(currentIndex) != null) {
            pagerAdapter.getFragment(currentIndex).reloadData();
        }
    }

    @Override
    public void pauseWebView() {
        super.pauseWebView();
        if (pagerAdapter != null) {
            // Delegates with currentIndex so the adapter pauses the web view of the selected page.
            pagerAdapter.pauseWebView(currentIndex);
        }
    }

    // Points every submenu entry at this.menuEntity's id rather than the argument's. It is called
    // on the loader thread.
    private void setChildrenParentId(MenuEntity menuEntity) {
        if (menuEntity == null || menuEntity.getSubmenu() == null) return;
        for (int i = 0; i < menuEntity.getSubmenu().size(); i++) {
            MenuChildEntity menuChildEntity = menuEntity.getSubmenu().get(i);
            if (menuChildEntity != null) {
                menuChildEntity.setParentid(this.menuEntity.getMenuid());
            }
        }
    }

    // VoiceReadService is checked before FiveAudioPlayService. Status 3 means playing and 4 means
    // not playing, and both go through onUpdateUI, so the same root-menu check applies.
    private void initVoiceControl() {
        voiceControl = findView(R.id.voice_read_control);
        if (VoiceReadService.currentItem != null) {
            int status = VoiceReadService.isPlaying ? 3 : 4;
            onUpdateUI(new EBAudioVoiceVisiEntity(status, VoiceReadService.currentItem));
        } else if (FiveAudioPlayService.currentItem != null) {
            int status = FiveAudioPlayService.isPlaying ? 3 : 4;
            onUpdateUI(new EBAudioVoiceVisiEntity(status, FiveAudioPlayService.currentItem));
        }
    }

    protected ChannelPagerAdapter createPagerAdapter() {
        // Subclasses can override this; the adapter gets the channel list, the page source or menu
        // name, and the inherited changeViewByLink.
        return new ChannelPagerAdapter(getChildFragmentManager(), menuChildren, pageSource == null ? menuEntity.getName() : pageSource, changeViewByLink);
    }

    protected PageChangeListener createPageListener() {
        return new PageChangeListener();
    }

    // The header height is forced only when the second navigation sits on top and topTitleHeight
    // is not -1.
    protected void setupTitleBar() {
        if (secondNavIsTop && topTitleHeight != -1) {
            headerView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, topTitleHeight));
        }
        // A TextView drag icon gets its glyph and color from BgTool; other views are left as they
        // are.
        if (dragIcon instanceof TextView) {
            BgTool.setTextBgIcon(currentActivity, (TextView) dragIcon,
                    R.string.txicon_heavy_snow, R.color.color_636363);
        }
    }

    // Walks the saved ids in their saved order. Each id still present in the API data is replaced
    // by the API's object, marked with this menu as parent and isuse 0, and appended; its entries
    // in its category group and, if recommended, in the recommend group are marked the same. Saved
    // ids missing from the API are written back to the database. E.g. saved [5, 9] with latest [5,
    // 7] adds the latest 5 and re-saves 9.
    protected void applySelectedMenus(List<Integer> savedIds, List<Integer> latestIds, SparseArray<MenuChildEntity> savedMap, SparseArray<MenuChildEntity> latestMap, HashMap<Integer, List<MenuChildEntity>> pullMap, List<MenuChildEntity> submenu, ArrayList<MenuChildEntity> menuChildren) {
        for (int i = 0; i < savedIds.size(); i++) {
            if (latestIds.contains(savedIds.get(i))) {
                //本地与接口都有的频道
                MenuChildEntity menuChild = latestMap.get(savedIds.get(i));
                menuChild.setParentid(menuId);
                menuChild.setIsuse(0);
                menuChildren.add(menuChild);
                // getOrDefault gives an empty list when the channel's category has no group in the
                // map.
                for (MenuChildEntity childEntity : pullMap.getOrDefault(menuChild.getCategoryid(), new ArrayList<>())) {
                    if (childEntity.getMenuid() == menuChild.getMenuid()) {
                        childEntity.setParentid(menuId);
                        childEntity.setIsuse(0);
                    }
                }

                // The recommend group holds separate objects with the same menu ids, so they are
                // matched by id and marked as well.
                if (menuChild.isRecommend()) {
                    List<MenuChildEntity> list = pullMap.get(recommendId);
                    for (MenuChildEntity entity : list) {
                        if (entity.getMenuid() == menuChild.getMenuid()) {
                            entity.setParentid(menuId);
                            entity.setIsuse(0);
                        }
                    }
                }

            } else {
                //本地有但接口没有的频道
                MenuChildEntity menuChild = savedMap.get(savedIds.get(i));
                saveMenuChild(menuChild);
            }
        }
    }

    protected void initIndicator(View headerView) {
        // The page listener is set on the indicator after setViewPager, because the indicator
        // takes over the pager's page-change callback and forwards it.
        indicator = headerView.findViewById(R.id.indicator);
        indicator.setTop(secondNavIsTop);
        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(createPageListener());
        dragIcon = findView(headerView, R.id.mfragedragview);
        dragLayout = findView(headerView, R.id.mfragedragview_layout);
        dragLayout.setOnClickListener(this);
        setupTitleBar();
        // The badge is looked up in the fragment's root view, not the header, and is shown only
        // when the manager reports an update for this menu.
        updateIndicator = findView(R.id.update_indicator);
        if (MenuUpdateManager.getInstance().hasIndicatorUpdate(menuEntity, currentActivity)) {
            updateIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_newscontainer;
    }

    // Only onPageSelected does anything; the scroll callbacks are empty.
    class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Records the selected channel's parent and menu id in the shared MenuSelection.
            MenuSelection.getInstance().parentId = pagerAdapter.getChannelList().get(position).getParentid();
            MenuSelection.getInstance().menuId = pagerAdapter.getChannelList().get(position).getMenuid();
            if (currentActivity instanceof HomeBaseActivity) {
                HomeBaseActivity baseActivity = (HomeBaseActivity) currentActivity;
                // The home activity's title bar is redrawn with a flag saying whether the first
                // tab is selected.
                if (baseActivity.needUpdateTitleBar()) {
                    baseActivity.setFirstTab(position == 0);
                    baseActivity.updateTitleBar();
                }
            }
            // The old page's web view is paused before currentIndex moves to the new page.
            pagerAdapter.pauseWebView(currentIndex);
            if (pageChangedListener != null) {
                pageChangedListener.onPageChanged(position, pagerAdapter.getCount());
            }
            // The old page gets a tab pause only if its index is still inside the adapter, since
            // the list may have shrunk.
            if (pagerAdapter.getCount() > currentIndex) {
                pagerAdapter.getFragment(currentIndex).onTabPauseFragment();
            }
            currentIndex = position;
            currentFragment = pagerAdapter.getFragment(currentIndex);
            currentFragment.onTabResumeFragment();
            if (changeViewByLink != null) changeViewByLink.onChannelChanged();
            // The path grows with each selection, e.g. "home/News" then "Sports" gives
            // "home/News/Sports"; when it is empty it becomes just the channel name.
            pageChangePath = StringUtils.isEmpty(pageChangePath) ? pagerAdapter.getChannelList().get(currentIndex).getName() : pageChangePath + "/" + pagerAdapter.getChannelList().get(currentIndex).getName();
            PageTracker.getInstance().trackPageChange(currentActivity, pageChangePath, pagerAdapter.getChannelList().get(currentIndex).getName());
        }
    }

    private void setChannelsParentId(IndicatorEntity indicatorEntity) {
        // && binds tighter than ||, so this returns when the entity is null or when both its list
        // and its recommend are null.
        if (indicatorEntity == null || indicatorEntity.getList() == null && indicatorEntity.getRecommend() == null) {
            return;
        }
        if (indicatorEntity.getRecommend() != null) {
            for (int i = 0; i < indicatorEntity.getRecommend().size(); i++) {
                MenuChildEntity menuChildEntity = indicatorEntity.getRecommend().get(i);
                if (menuChildEntity != null) {
                    menuChildEntity.setParentid(menuEntity.getMenuid());
                }
            }
        }
        if (indicatorEntity.getList() != null) {
            for (int i = 0; i < indicatorEntity.getList().size(); i++) {
                IndicatorEntity.Indicator indicator = indicatorEntity.getList().get(i);
                if (indicator == null || indicator.getChildren() == null) {
                    continue;
                }
                for (int j = 0; j < indicator.getChildren().size(); j++) {
                    MenuChildEntity menuChildEntity = indicator.getChildren().get(j);
                    if (menuChildEntity != null) {
                        menuChildEntity.setParentid(menuEntity.getMenuid());
                    }
                }
            }
        }
    }

    // Does nothing for menus without children or without a submenu. Otherwise it reads the cached
    // IndicatorEntity on the calling thread and does the merge on a new HandlerThread.
    private void loadIndicators(final MenuEntity menu) {
        if (menu == null || !menu.isHaschild() || menuEntity.getSubmenu() == null) {
            return;
        }
        final IndicatorEntity indicatorEntity = AppData.getInstance().getSubEntity
                (currentActivity);
        // menuId is set before the thread starts, so the handler sees it.
        menuId = menu.getMenuid();
        final HandlerThread handlerThread = new HandlerThread("loaddata");
        handlerThread.start();
        final Handler handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                setChannelsParentId(indicatorEntity);
                setChildrenParentId(menu);
                ArrayList<IndicatorEntity.Indicator> indicators = new ArrayList<>();
                List<IndicatorEntity.Indicator> list = new ArrayList<>();
                HashMap<Integer, List<MenuChildEntity>> hashMap = new HashMap<>();
                if (indicatorEntity != null && indicatorEntity.getList() != null) {
                    list.addAll(indicatorEntity.getList());
                }
                // Copies each API group's id and name without children into indicators, and marks
                // every child channel as unselected with isuse -1.
                for (int i = 0; i < list.size(); i++) {
                    //去除API结构里的子频道数据
                    IndicatorEntity.Indicator newIndicator = new IndicatorEntity().new Indicator();
                    newIndicator.setId(list.get(i).getId());
                    newIndicator.setName(list.get(i).getName());
                    indicators.add(newIndicator);
                    //给每个根频道ID下的子频都设置一个未选中的默认值
                    for (int j = 0; list.get(i).getChildren() != null && j < list.get(i).getChildren().size(); j++) {
                        list.get(i).getChildren().get(j).setIsuse(-1);
                    }
                }

                //添加订阅频道数据到集合
                List<MenuChildEntity> subscribeMenu = menu.getSubmenu();
                if (subscribeMenu != null) {
                    IndicatorEntity.Indicator indicator = new IndicatorEntity().new Indicator();
                    indicator.setId(subscribeId);
                    indicator.setName(currentActivity.getString(R.string.subscribe_default));
                    //根频道集合的第一个增加一个订阅
                    indicators.add(0, indicator);
                    indicator.setChildren(subscribeMenu);
                    //本地的订阅数据集合放开头
                    list.add(0, indicator);
                }

                //添加推荐频道数据到集合
                if (indicatorEntity != null && indicatorEntity.getRecommend() != null) {
                    List<MenuChildEntity> recommendlists = indicatorEntity.getRecommend();
                    IndicatorEntity.Indicator indicator = new IndicatorEntity().new Indicator();
                    indicator.setId(recommendId);
                    for (MenuChildEntity entity : recommendlists) {
                        // Recommended channels start unselected and flagged, so applySelectedMenus
                        // can find their copies in the recommend group.
                        entity.setIsuse(-1);
                        entity.setRecommend(true);
                    }
                    indicator.setName(currentActivity.getString(R.string.recommed));
                    indicators.add(1, indicator);
                    indicator.setChildren(recommendlists);
                    list.add(1, indicator);
                }

                // The version is stored under "last_version" plus menuId, defaulting to 0. A
                // higher menu version, e.g. 4 over a stored 3, saves the new version and deletes
                // this menu's saved channel rows.
                int saveVersion = XmlUtils.getInstance(currentActivity).getKeyIntValue("last_version" + menuId, 0);
                if (menu.getVersion() > saveVersion) {
                    XmlUtils.getInstance(currentActivity).saveKey("last_version" + menuId, menu.getVersion());
                    DbManager.getInstance(currentActivity).deleteWhere(dao, MenuChildEntity.class, "parentid =?", new String[]{String.valueOf(menuId).trim()});
                }

                //获取上次的数据库的子频道数据
                List<MenuChildEntity> data = DbManager.getInstance(currentActivity).queryList(dao, MenuChildEntity.class, "menuchilds", " where parentid =?", new String[]{String.valueOf(menuId).trim()});
                // With no saved rows, the subscribe channels become the selected list: parent
                // menuId, sort equal to their position, isuse 0. Each one is removed from the
                // database.
                if (data == null) {
                    //没有旧的数据库频道
                    if (subscribeMenu != null) {
                        int m = 0;
                        for (; m < subscribeMenu.size(); m++) {
                            //把订阅频道的父ID指向主菜单ID
                            subscribeMenu.get(m).setParentid(menuId);
                            subscribeMenu.get(m).setSort(m);
                            subscribeMenu.get(m).setIsuse(0);
                            menuChildren.add(subscribeMenu.get(m));
                            removeMenuChild(subscribeMenu.get(m));
                        }
                    }

                    // Every group's children go into the map under the group id; the subscribe
                    // group alone is used only when the list is empty.
                    if (list.size() > 0) {
                        for (int k = 0; k < list.size(); k++) {
                            List<MenuChildEntity> children = list.get(k).getChildren();
                            hashMap.put(list.get(k).getId(), children);
                        }
                    } else if (subscribeMenu != null) {
                        hashMap.put(subscribeId, subscribeMenu);
                    }
                } else {
                    // With saved rows, saved and API channel ids are collected with maps from id
                    // to channel, so applySelectedMenus can compare them.
                    List<Integer> ids = new ArrayList<>();
                    List<Integer> childIds = new ArrayList<>();
                    SparseArray<MenuChildEntity> latestMap = new SparseArray<>();
                    SparseArray<MenuChildEntity> savedMap = new SparseArray<>();
                    //有订阅，对比重新拉下来的跟本地的，判断缓存哪些频道被删掉了
                    //获取本地的频道id集合
                    if (data != null) {
                        for (int k = 0; k < data.size(); k++) {
                            ids.add(data.get(k).getMenuid());
                            //记录id与menuChild关联
                            savedMap.put(data.get(k).getMenuid(), data.get(k));
                        }
                    }
                    //获取从API上拉下来的所有频道id
                    if (list.size() > 0) {
                        // All groups' children count as the latest channels, and each group's
                        // children are stored in the map under its id.
                        for (int i = 0; i < list.size(); i++) {
                            List<MenuChildEntity> children = list.get(i).getChildren();
                            for (int j = 0; children != null && j < children.size(); j++) {
                                childIds.add(children.get(j).getMenuid());
                                //记录id与menuChild关联
                                latestMap.put(children.get(j).getMenuid(), children.get(j));
                            }
                            hashMap.put(list.get(i).getId(), list.get(i).getChildren());
                        }
                    } else if (subscribeMenu != null) {
                        for (int i = 0; i < subscribeMenu.size(); i++) {
                            childIds.add(subscribeMenu.get(i).getMenuid());
                            latestMap.put(subscribeMenu.get(i).getMenuid(), subscribeMenu.get(i));
                        }
                        hashMap.put(subscribeId, subscribeMenu);
                    }
                    applySelectedMenus(ids, childIds, savedMap, latestMap, hashMap, subscribeMenu, menuChildren);
                }
                //保存根频道集合及各根频道下的子频道
                AppData.getInstance().setMenus(currentActivity, indicators, menuId);
                AppData.getInstance().setMenusHashMap(currentActivity, menuId, hashMap);
                // Hands off to loadHandler to fill the adapter, then quits this thread so it runs
                // the work only once.
                loadHandler.sendEmptyMessage(1);

                handlerThread.quit();
            }
        };
        // A single message starts the background merge.
        handler.sendEmptyMessage(1);
    }

    public void removeMenuChild(MenuChildEntity entity) {
        // Deletes the row through the shared DAO; called during the first fill for each subscribe
        // channel.
        DbManager.getInstance(currentActivity).deleteEntity(dao, entity);
    }

    public void saveMenuChild(MenuChildEntity entity) {
        // Saves the row through the shared DAO; used for saved channels that the API no longer
        // lists.
        DbManager.getInstance(currentActivity).saveEntity(dao, entity);
    }
}
