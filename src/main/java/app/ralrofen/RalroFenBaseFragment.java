/*
 * Loads a display config from the server and then builds one of two layouts around a WeiboFragment
 * and a WeChatFragment. getLayoutId reads hideNav, which initData takes from the arguments. When
 * requestConfig's callback runs, initViews picks initTitleViews (a ViewPager with tappable titles)
 * or initIconViews (both children in one container, toggled by hide and show). The config's showwb
 * and showwx flags decide whether one list, both or neither is shown; if the request fails, config
 * stays null and both are shown. currentTab is shared by every path: it tracks the visible list
 * and is sent as the "type" extra when WeiBoNameActivity is opened.
 */
package app.ralrofen;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.drabetro.cloud.adapters.BaseFragmentPagerAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.RalroFenConfigEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.wechatandweibo.activity.WeiBoNameActivity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.BgTool;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;

public class RalroFenBaseFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    /**
     * True selects the icon layout and initIconViews; false selects the title-bar layout from
     * getContentLayout.
     */
    protected boolean hideNav = false;

    protected LinearLayout titleBg;
    /**
     * 0 is the first list and 1 the second. On the pager path it matches the pager position,
     * except when only the second list is shown, where it stays 1.
     */
    protected int currentTab = 0;

    protected ViewPager viewPager;
    protected TextView weiboTitle;
    protected TextView weixinTitle;
    protected TextView leftButton;
    protected TextView closeText;
    protected TextView rightButton;
    protected WeiboFragment weiboFragment;
    protected WeChatFragment wechatFragment;
    /**
     * Pages for the pager path only. RalroFenPagerAdapter reads this list on every call, so it
     * must be filled before the adapter is set.
     */
    protected ArrayList<BaseFragment> fragments;
    protected RalroFenPagerAdapter pagerAdapter;
    protected RelativeLayout titleLayout;
    protected ImageView concernIcon;
    protected ImageView weiboWeixinIcon;

    protected LoadingView loadingView;
    /**
     * Null until requestConfig succeeds. Every check treats null like "show both lists".
     */
    protected RalroFenConfigEntity config;

    /**
     * Kept so onDestroy can cancel the config request.
     */
    protected OpenCmsClient requestClient;

    @Override
    protected int getLayoutId() {
        // Subclasses change only the title-bar layout through getContentLayout; the icon layout is
        // fixed.
        return hideNav ? R.layout.ralrofen_new_layout : getContentLayout();
    }

    @Override
    protected void initData(Bundle bundle) {
        if (getArguments() != null) {
            hideNav = getArguments().getBoolean("hideNav", false);
            getArguments().getString("pageSource");
        }
    }

    /**
     * Called only from requestConfig's callbacks, so config is already set, or left null, when
     * views are bound.
     */
    protected void initViews() {
        if (hideNav) {
            initIconViews();
        } else {
            initTitleViews();
        }
    }

    protected void initTitleViews() {
        closeText = findView(R.id.close_text);
        closeText.setVisibility(View.GONE);
        closeText.setOnClickListener(this);
        titleBg = findView(R.id.ralrofen_title_bg);
        weiboTitle = findView(R.id.weibo_title_tv);
        weixinTitle = findView(R.id.weixin_title_tv);
        viewPager = findView(R.id.ralrofen_vp);
        leftButton = findView(R.id.ralrofen_title_left);
        BgTool.setTextBgIcon(currentActivity, leftButton, R.string.txicon_top_back_44, R.color.color_ffffff);
        rightButton = findView(R.id.ralrofen_title_right);
        BgTool.setTextBgIcon(currentActivity, rightButton, R.string.txicon_three_server, R.color.color_ffffff);
        titleLayout = findView(R.id.ralrofen_title_layout);
        titleLayout.setBackgroundColor(ActivityUtils.getThemeColor(currentActivity));
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOnPageChangeListener(this);

        // hideBack removes only the back arrow; the close text is still governed by the
        // home-activity check at the end.
        Bundle args = getArguments();
        if (args != null) {
            boolean hideBack = args.getBoolean("hideBack", false);
            if (hideBack) {
                leftButton.setVisibility(View.GONE);
            }
        }

        fragments = new ArrayList<>();
        // The children are created once and share the "keyword" argument, which may be null.
        if (weiboFragment == null && wechatFragment == null) {
            weiboFragment = new WeiboFragment();
            wechatFragment = new WeChatFragment();
            String keyword = args == null ? null : args.getString("keyword");
            weiboFragment.setKeyword(keyword);
            wechatFragment.setKeyword(keyword);
        }

        // A flag sum of 1 shows a single title and a single page; for example showwb 1 and showwx
        // 0 picks currentTab 0 with only WeiboFragment in the list.
        if (config != null && config.getShowwb() + config.getShowwx() == 1) {
            if (config.getShowwb() == 1) {
                weiboTitle.setVisibility(View.VISIBLE);
                weixinTitle.setVisibility(View.GONE);
                currentTab = 0;
                fragments.add(weiboFragment);
            } else {
                weiboTitle.setVisibility(View.GONE);
                weixinTitle.setVisibility(View.VISIBLE);
                currentTab = 1;
                fragments.add(wechatFragment);
            }
        } else {
            // With both flags 0, the title bar and pager are hidden and the method returns before
            // an adapter is attached.
            if (config != null && config.getShowwb() == 0 && config.getShowwx() == 0) {
                titleLayout.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                return;
            }

            // Two-list header: the rounded title background is tinted with the theme colour, and
            // the first title starts in the selected style.
            titleBg.setBackgroundResource(R.drawable.shape_rectangle_bg_ralrofen);
            // The cast relies on the shape resource inflating as a GradientDrawable.
            GradientDrawable drawable = (GradientDrawable) titleBg.getBackground();
            drawable.setColor(ActivityUtils.getThemeColor(currentActivity));

            weiboTitle.setBackgroundResource(R.drawable.bg_white_title);
            weiboTitle.setTextColor(ActivityUtils.getThemeColor(currentActivity));
            // Click listeners on the titles are bound only here, so in single-list mode the
            // visible title does not respond to taps.
            weiboTitle.setOnClickListener(this);
            weixinTitle.setOnClickListener(this);
            fragments.add(weiboFragment);
            fragments.add(wechatFragment);
        }
        // The adapter is created after fragments is complete, because its count is read from that
        // list.
        pagerAdapter = new RalroFenPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentTab);
        // The close text is shown only when the host is not the home activity.
        if (ActivityUtils.isHomeActivity(currentActivity)) {
            return;
        }
        closeText.setVisibility(View.VISIBLE);
    }

    /**
     * Title-bar layout; FiveTabRalroFenFragment returns its own layout.
     */
    protected int getContentLayout() {
        return R.layout.aty_ralrofen_layout;
    }

    @Override
    protected void afterViewInit() {

    }

    /**
     * Starts the config request as soon as views exist; the rest of the UI is built in its
     * callbacks.
     */
    @Override
    protected void initView(View view) {
        loadingView = findView(com.xjmty.kepingxian.R.id.loading_view);
        requestConfig();
    }

    /**
     * Icon path: there is no ViewPager, and switchFragment places both children in
     * ralrofen_content.
     */
    protected void initIconViews() {
        concernIcon = findView(R.id.ralrofen_concern);
        concernIcon.setOnClickListener(this);
        weiboWeixinIcon = findView(R.id.ralrofen_weibo_weixin);
        // A single list hides the switch icon; currentTab picks the list that switchFragment then
        // shows.
        if (config != null && config.getShowwb() + config.getShowwx() == 1) {
            weiboWeixinIcon.setVisibility(View.GONE);
            if (config.getShowwb() == 1) {
                currentTab = 0;
            } else {
                currentTab = 1;
            }
        } else {
            // With both flags 0, the method returns before switchFragment, so neither child is
            // added.
            if (config != null && config.getShowwb() == 0 && config.getShowwx() == 0) {
                concernIcon.setVisibility(View.GONE);
                weiboWeixinIcon.setVisibility(View.GONE);
                return;
            }
            weiboWeixinIcon.setVisibility(View.VISIBLE);
            // the switch icon shows the tab that is not displayed
            weiboWeixinIcon.setImageResource(currentTab == 0 ? R.drawable.ralrofen_weixin : R.drawable.ralrofen_weibo);
            weiboWeixinIcon.setOnClickListener(this);
        }
        // With config null or both lists enabled, currentTab is still 0 here, so the first list is
        // shown first.
        switchFragment();
    }

    protected void requestConfig() {
        // A request already in progress makes repeat calls return at once.
        if (loadingView.isLoading()) {
            return;
        }
        loadingView.showLoading();
        requestClient = CTMediaCloudRequest.getInstance().requestRalroFenConfig(RalroFenConfigEntity.class, new CmsSubscriber<RalroFenConfigEntity>(currentActivity) {
            @Override
            public void onSuccess(RalroFenConfigEntity ralroFenConfigEntity) {
                config = ralroFenConfigEntity;
                loadingView.showContent();
                initViews();
            }

            @Override
            public void onFailure(String message) {
                // On failure, config keeps its previous value (null on the first call), so
                // initViews builds the both-lists layout.
                loadingView.showContent();
                initViews();
            }
        });

    }

    /**
     * Reached from onClick's default branch for ids the title bar does not handle.
     */
    protected void handleIconClick(View view) {
        switch (view.getId()) {
            case R.id.ralrofen_concern:
                Intent concernIntent = new Intent();
                concernIntent.setClass(currentActivity, WeiBoNameActivity.class);
                // The extra carries the visible list as 0 or 1.
                concernIntent.putExtra("type", currentTab);
                startActivity(concernIntent);
                break;
            // Toggles currentTab, and the icon then shows the other list. For example, going from
            // 0 to 1 sets the weibo icon while the second list is shown.
            case R.id.ralrofen_weibo_weixin:
                if (currentTab == 0) {
                    currentTab = 1;
                    weiboWeixinIcon.setImageResource(R.drawable.ralrofen_weibo);
                    switchFragment();
                } else {
                    currentTab = 0;
                    weiboWeixinIcon.setImageResource(R.drawable.ralrofen_weixin);
                    switchFragment();
                }
                break;
        }
    }

    /**
     * Both children share one container. Each is added once and then only hidden or shown, so a
     * switch does not recreate either list.
     */
    protected void switchFragment() {
        if (weiboFragment == null) {
            weiboFragment = new WeiboFragment();
        }
        if (wechatFragment == null) {
            wechatFragment = new WeChatFragment();
        }

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // The isAdded checks skip children already attached, since adding the same fragment twice
        // throws.
        if (!weiboFragment.isAdded()) {
            transaction.add(R.id.ralrofen_content, weiboFragment);
        }
        if (!wechatFragment.isAdded()) {
            transaction.add(R.id.ralrofen_content, wechatFragment);
        }
        if (currentTab == 0) {
            transaction.hide(wechatFragment);
            transaction.show(weiboFragment);
            // commitAllowingStateLoss lets the switch go through even after the host has saved its
            // state; such a change may then be lost on restore.
            transaction.commitAllowingStateLoss();
        } else {
            transaction.hide(weiboFragment);
            transaction.show(wechatFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Back and close both finish the host activity. A title tap restyles both titles and moves the
     * pager; any other id goes to handleIconClick.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ralrofen_title_left:
                currentActivity.finish();
                break;
            case R.id.close_text:
                currentActivity.finish();
                break;
            case R.id.ralrofen_title_right:
                Intent concernIntent = new Intent();
                concernIntent.setClass(currentActivity, WeiBoNameActivity.class);
                concernIntent.putExtra("type", currentTab);
                startActivity(concernIntent);
                break;
            case R.id.weibo_title_tv:
                // A colour of 0 is fully transparent, which clears the unselected title's white
                // background.
                weixinTitle.setBackgroundColor(0);
                weixinTitle.setTextColor(getResources().getColor(R.color.color_ffffff));
                weiboTitle.setBackgroundResource(R.drawable.white);
                weiboTitle.setTextColor(ActivityUtils.getThemeColor(currentActivity));
                currentTab = 0;
                // If the page changes, the pager also calls onPageSelected, which applies the same
                // styling a second time.
                viewPager.setCurrentItem(0);
                break;
            case R.id.weixin_title_tv:
                weiboTitle.setBackgroundColor(0);
                weiboTitle.setTextColor(getResources().getColor(R.color.color_ffffff));
                weixinTitle.setBackgroundResource(R.drawable.white);
                weixinTitle.setTextColor(ActivityUtils.getThemeColor(currentActivity));
                currentTab = 1;
                viewPager.setCurrentItem(1);
                break;
            default:
                handleIconClick(v);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The stored handle lets a pending config request be cancelled when the fragment is
        // destroyed.
        cancelApiRequest(requestClient);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Keeps currentTab and the title styling in step with swipes. The right button is made visible
     * on both pages.
     */
    @Override
    public void onPageSelected(int position) {
        currentTab = position;
        if (position == 0) {
            weixinTitle.setBackgroundColor(0);
            weixinTitle.setTextColor(getResources().getColor(R.color.color_ffffff));
            weiboTitle.setBackgroundResource(R.drawable.white);
            weiboTitle.setTextColor(ActivityUtils.getThemeColor(currentActivity));
            rightButton.setVisibility(View.VISIBLE);
        } else {
            weiboTitle.setBackgroundColor(0);
            weiboTitle.setTextColor(getResources().getColor(R.color.color_ffffff));
            weixinTitle.setBackgroundResource(R.drawable.white);
            weixinTitle.setTextColor(ActivityUtils.getThemeColor(currentActivity));
            rightButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Serves pages straight from fragments, so the count and order are those of the list when the
     * pager asks.
     */
    class RalroFenPagerAdapter extends BaseFragmentPagerAdapter {

        public RalroFenPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getFragmentCount() {
            return fragments.size();
        }

        @Override
        public Fragment getFragment(int position) {
            return fragments.get(position);
        }
    }

}
