/*
 * Lists TV streams or radio channels from one broadcast response and opens a detail screen for the
 * tapped entry. loadBroadcast fetches the data, then bindBroadcast stores it and picks a default
 * tab. switchTab restyles the two buttons and binds the matching list. currentTab is shared by
 * initView, switchTab, isEmptyData and onItemClick: 1 means streams, 2 means radio, and 0 means
 * not yet chosen.
 */
package app.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.cloud.activities.TvBroadcastDetailActivity;
import com.drabetro.cloud.adapters.TvBroadcastAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.TvBroadcastEntity;
import com.drabetro.cloud.entities.TvBroadcastItemEntity;
import com.drabetro.cloud.views.ListViewUtils;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.xjmty.kepingxian.R;

import java.util.List;

/**
 * 广播电台
 */
public class TvBroadcastFragment extends BaseFragment implements PullToRefreshBases.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {

    private ListView listView;
    private TvBroadcastAdapter adapter;

    private LoadingView loadingView;

    private OpenCmsClient client;

    private View tabView;
    private TextView titleMiddle;
    private TextView titleLeft;
    private TextView streamButton;
    private TextView radioButton;

    private TvBroadcastEntity broadcastEntity;

    /**
     * Extended in initData with the menu id, so menu 12 gives "TvBroadcast12". Without arguments
     * it stays as shown.
     */
    private String cacheKey = "TvBroadcast";
    private MenuChildEntity menuEntry;
    /**
     * 0 until bindBroadcast or a tab click picks 1 or 2; it may also arrive preset through the
     * "currentTab" argument.
     */
    private int currentTab = 0;

    /**
     * When set, the title bar is hidden and emptiness is judged on the current tab's list alone.
     */
    private boolean newType;

    @Override
    protected void afterViewInit() {
        loadBroadcast(true);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            menuEntry = (MenuChildEntity) getArguments().getSerializable("entity");
            // A missing or null "entity" argument leaves the key unchanged.
            cacheKey += menuEntry != null ? menuEntry.getMenuid() : "";
            currentTab = getArguments().getInt("currentTab", 0);
            newType = getArguments().getBoolean("newType", false);
        }
    }

    @Override
    protected void initView(View currentView) {
        TitleView titleView = findView(R.id.title_view);
        titleView.setTitle(com.wondertek.cj_yun.R.string.live);
        // The title bar is hidden inside the home activity, and the newType check below hides it
        // regardless.
        if (ActivityUtils.isHomeActivity(currentActivity)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
        }
        if (newType) {
            titleView.setVisibility(View.GONE);
        }
        titleMiddle = findView(com.wondertek.cj_yun.R.id.title_middle);
        titleMiddle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.wondertek.cj_yun.R.dimen.DIMEN_18DP));
        titleLeft = findView(com.wondertek.cj_yun.R.id.title_left);
        titleLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.wondertek.cj_yun.R.dimen.DIMEN_21DP));
        // The back text view, both tab buttons and their clicks all route to this fragment's
        // onClick.
        titleLeft.setOnClickListener(this);
        BgTool.setTextColorAndIcon(currentActivity, titleLeft, com.wondertek.cj_yun.R.string.text_icon_back);
        tabView = findView(com.wondertek.cj_yun.R.id.tv_broadcast_tab);
        streamButton = findView(com.wondertek.cj_yun.R.id.tv_btn);
        streamButton.setOnClickListener(this);
        radioButton = findView(com.wondertek.cj_yun.R.id.broadcast_btn);
        radioButton.setOnClickListener(this);
        loadingView = findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnFailedClickListener() {
            @Override
            public void onFailedClick() {
                loadBroadcast(true);
            }
        });
        listView = findView(com.wondertek.cj_yun.R.id.tv_refresh_list);
        adapter = new TvBroadcastAdapter();
        listView.setAdapter(adapter);
        listView.setBackground(new BitmapDrawable());
        listView.setOnItemClickListener(this);

        TextView watchChannel = findView(com.wondertek.cj_yun.R.id.tv_watch_channel);
        // The caption is chosen once from the starting tab and is not updated by later tab
        // switches.
        if (currentTab == 1) {
            watchChannel.setText(currentActivity.getResources().getString(com.wondertek.cj_yun.R.string.watch_tv_channel));
        } else {
            watchChannel.setText(currentActivity.getResources().getString(com.wondertek.cj_yun.R.string.watch_radio_channel));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.wondertek.cj_yun.R.id.title_left) {
            currentActivity.finish();
        } else if (id == com.wondertek.cj_yun.R.id.tv_btn) {
            switchTab(1);
        } else if (id == com.wondertek.cj_yun.R.id.broadcast_btn) {
            switchTab(2);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the request stored by the latest loadBroadcast so its callbacks do not run after
        // destruction.
        cancelApiRequest(client);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // Tab 1 reads streams and any other value reads radio, matching the list switchTab bound.
        // The list position is used directly as the index.
        List<TvBroadcastItemEntity> entityList = currentTab == 1 ? broadcastEntity.getStream() : broadcastEntity.getRadio();
        TvBroadcastItemEntity entity = entityList.get(position);
        intent.setClass(currentActivity, TvBroadcastDetailActivity.class);
        intent.putExtra("itemEntity", entity);
        intent.putExtra("type", currentTab);
        startActivity(intent);
    }

    /**
     * @param tab 1:tv   2:广播
     */
    private void switchTab(int tab) {
        // The stroke is reset on both buttons first. The switch then fills the selected button
        // with the theme colour and white text, and gives the other a white fill with
        // theme-coloured text.
        currentTab = tab;
        ((GradientDrawable) radioButton.getBackground()).setStroke(getResources()
                .getDimensionPixelOffset(com.wondertek.cj_yun.R.dimen.DIMEN_D5P), ActivityUtils.getThemeColor(currentActivity));
        ((GradientDrawable) streamButton.getBackground()).setStroke(getResources()
                .getDimensionPixelOffset(com.wondertek.cj_yun.R.dimen.DIMEN_D5P), ActivityUtils.getThemeColor(currentActivity));
        switch (tab) {
            case 1:
                ((GradientDrawable) streamButton.getBackground()).setColor(ActivityUtils.getThemeColor(currentActivity));
                streamButton.setTextColor(Color.WHITE);
                ((GradientDrawable) radioButton.getBackground()).setColor(Color.WHITE);
                radioButton.setTextColor(ActivityUtils.getThemeColor(currentActivity));
                // Binds null before any data has loaded. The list then scrolls to its top, so
                // switching tabs never keeps the old scroll offset.
                adapter.setList(currentActivity, broadcastEntity != null ? broadcastEntity.getStream() : null);
                ListViewUtils.scrollToTop(listView);
                break;
            case 2:
                ((GradientDrawable) radioButton.getBackground()).setColor(ActivityUtils.getThemeColor(currentActivity));
                radioButton.setTextColor(Color.WHITE);
                ((GradientDrawable) streamButton.getBackground()).setColor(Color.WHITE);
                streamButton.setTextColor(ActivityUtils.getThemeColor(currentActivity));
                adapter.setList(currentActivity, broadcastEntity != null ? broadcastEntity.getRadio() : null);
                ListViewUtils.scrollToTop(listView);
                break;
        }
    }

    /**
     * 加载
     *
     * @param isProgressShow
     */
    private void loadBroadcast(boolean isProgressShow) {
        // Overlapping loads are dropped while one is pending.
        if (loadingView.isLoading())
            return;
        if (isProgressShow) {
            loadingView.showLoading();
        } else {
            // A silent refresh only raises the loading flag, so the guard above still blocks
            // duplicates without covering the list.
            loadingView.setIsLoading(true);
        }
        client = CTMediaCloudRequest.getInstance().requestTvBroadcast(TvBroadcastEntity.class,
                new CmsSubscriber<TvBroadcastEntity>(currentActivity) {
                    @Override
                    public void onSuccess(TvBroadcastEntity result) {
                        // Empty data shows the empty state without storing the result, so
                        // broadcastEntity keeps any earlier value.
                        if (isEmptyData(result)) {
                            loadingView.showEmpty();
                            return;
                        }
                        loadingView.showContent();
                        bindBroadcast(result);
                    }

                    @Override
                    public void onFailure(String msg) {
                        loadingView.showFailed();
                    }
                });
    }


    private void bindBroadcast(TvBroadcastEntity result) {
        broadcastEntity = result;
        // Every type hides the tab bar. A tab that is still 0 becomes 1 for types 1 and 3, and 2
        // for type 2; other types leave it at 0.
        switch (result.getType()) {
            case 1:
                tabView.setVisibility(View.GONE);
                if (currentTab == 0) {
                    currentTab = 1;
                }
                break;
            case 2:
                tabView.setVisibility(View.GONE);
                if (currentTab == 0) {
                    currentTab = 2;
                }
                break;
            case 3:
                tabView.setVisibility(View.GONE);
                if (currentTab == 0) {
                    currentTab = 1;
                }
                break;
            default:
                tabView.setVisibility(View.GONE);
                break;
        }
        // With currentTab still 0, switchTab only resets the button strokes and binds no list.
        switchTab(currentTab);
    }

    private boolean isEmptyData(TvBroadcastEntity result) {
        // The newType check looks only at the list for the current tab. A tab of 0 falls into the
        // radio branch, so a response with streams but no radio counts as empty.
        if (newType) {
            if (currentTab == 1) {
                return !(result != null&&result.getStream()!=null&& result.getStream().size() != 0);
            } else {
                return !(result != null && result.getRadio()!= null && result.getRadio().size() != 0);
            }
        } else {
            // The four clauses together mean the data is empty exactly when neither list has
            // items, a null list counting as empty. Radio null with streams of size 3 is not
            // empty, while radio empty with streams null is.
            return result == null || (result.getRadio() == null && result.getStream() == null)
                    || (result.getRadio() != null && result.getRadio().size() == 0 && result.getStream() == null)
                    || (result.getRadio() == null && result.getStream() != null && result.getStream().size() == 0)
                    || (result.getRadio() != null && result.getStream() != null && result.getStream().size() == 0 && result.getRadio().size() == 0);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {
        // Pull-down reloads without the full-screen loading view.
        loadBroadcast(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {

    }

    @Override
    protected int getLayoutId() {
        return com.wondertek.cj_yun.R.layout.fragment_tv_broadcast;
    }
}
