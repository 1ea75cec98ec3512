/*
 * Variant of the base fragment that puts a FiveConsultTabView in the title bar in place of the two
 * text titles. It keeps the same config-driven choice between one page, two pages or none. The
 * base class reaches initTitleViews through initViews after its config request returns, and this
 * method fills the fragments list before the shared pager adapter is attached. Taps and swipes are
 * linked both ways: onTabChanged moves the pager, onPageSelected marks the tab, and both keep
 * currentTab in step so the right button can pass it on.
 */
package app.ralrofen;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.consult.view.FiveConsultTabView;
import com.cmstopcloud.librarys.utils.BgTool;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;

public class FiveTabRalroFenFragment extends RalroFenBaseFragment implements ViewPager.OnPageChangeListener, FiveConsultTabView.OnChangeTabListener {
    protected FiveConsultTabView tabView;

    /**
     * Unlike the base version, no back button is bound here; the close text and the right button
     * are tinted with the theme colour instead.
     */
    @Override
    protected void initTitleViews() {
        closeText = findView(R.id.close_text);
        closeText.setVisibility(View.GONE);
        closeText.setTextColor(ActivityUtils.getThemeColor(currentActivity));
        closeText.setOnClickListener(this);
        tabView = findView(R.id.five_title_tab);
        tabView.setOnChangeTabListener(this);
        viewPager = findView(R.id.ralrofen_vp);
        rightButton = findView(R.id.ralrofen_title_right);
        BgTool.setTextColorAndIcon(currentActivity, rightButton, R.string.text_icon_ralrofen_right);
        rightButton.setTextColor(ActivityUtils.getThemeColor(currentActivity));
        titleLayout = findView(R.id.ralrofen_title_layout);
        rightButton.setOnClickListener(this);
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOnPageChangeListener(this);
        fragments = new ArrayList<>();

        // The child fragments are created once, so a later call keeps the existing instances and
        // the keyword they were given.
        if (weiboFragment == null && wechatFragment == null) {
            weiboFragment = new WeiboFragment();
            wechatFragment = new WeChatFragment();
            String keyword = getArguments() == null ? null : getArguments().getString("keyword");
            weiboFragment.setKeyword(keyword);
            wechatFragment.setKeyword(keyword);
        }

        // A flag sum of exactly 1 means a single page; for example showwb 0 and showwx 1 sums to 1
        // and shows only WechatFragment.
        if (config != null && config.getShowwb() + config.getShowwx() == 1) {
            if (config.getShowwb() == 1) {
                tabView.setSingleTab(R.string.weibo_title, 2);
                currentTab = 0;
                fragments.add(weiboFragment);
            } else {
                tabView.setSingleTab(R.string.wechat_title, 2);
                // currentTab stays 1 although the pager holds one item; setCurrentItem below is
                // then clamped by ViewPager to position 0, while the right button still sends type
                // 1.
                currentTab = 1;
                fragments.add(wechatFragment);
            }
        } else {
            // With both flags 0, the method returns before any adapter is set, so the hidden pager
            // stays empty.
            if (config != null && config.getShowwb() == 0 && config.getShowwx() == 0) {
                titleLayout.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                return;
            }
            tabView.setTwoTabs(R.string.weibo_title, R.string.wechat_title, 0);
            // This sets currentTab to 0 before the adapter exists; the setCurrentItem call after
            // the adapter is attached applies that position.
            onTabChanged(true);
            fragments.add(weiboFragment);
            fragments.add(wechatFragment);
        }
        pagerAdapter = new RalroFenPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentTab);
        // The close text stays hidden on the home activity and is shown everywhere else.
        if (ActivityUtils.isHomeActivity(currentActivity)) {
            return;
        }
        closeText.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.aty_ralrofen_layout_five;
    }

    @Override
    public void onTabChanged(boolean isCheck) {
        if (isCheck) {
            currentTab = 0;
            viewPager.setCurrentItem(0);
        }
        else {
            currentTab = 1;
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentTab = position;
        if (position == 0) {
            tabView.setFirstTabSelected(true);
        } else {
            tabView.setFirstTabSelected(false);
        }
    }
}
