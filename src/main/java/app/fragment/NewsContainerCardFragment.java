/*
 * Card-template variant of the channel container, using a card pager adapter and page listener.
 * The search bar is visible only when search is enabled, the template is the card template, the
 * container's position argument is 0, and the first channel page is current. SlideViewPager
 * gestures animate the bar in from the top or out to it. Every page selection posts an
 * EBAudioServiceEntity with SERVICE_RELEASE on the default EventBus.
 */
package app.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.adapters.CardChannelPagerAdapter;
import com.drabetro.cloud.adapters.ChannelPagerAdapter;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.EBAudioServiceEntity;
import com.drabetro.cloud.helper.StatusBarUtil;
import com.drabetro.cloud.listener.AudioPlayerType;
import com.drabetro.cloud.views.SearchView;
import com.drabetro.cloud.views.SlideViewPager;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.ViewUtil;
import com.wondertek.cj_yun.R;

import de.greenrobot.event.EventBus;

@SuppressLint({"ValidFragment", "UseSparseArrays"})
public class NewsContainerCardFragment extends NewsContainerFragment
        implements SlideViewPager.OnScrollListener {
    // Stays -1 until initData reads the position argument, and any value other than 0 keeps search
    // hidden.
    private int position = -1;
    private SearchView searchView;
    private int currentPageIndex = 0;
    private int templateType;
    // Read at afterViewInit and at every slide or page change, so changing it before afterViewInit
    // sets the initial state.
    public boolean searchEnabled = true;

    @Override
    protected void afterViewInit() {
        super.afterViewInit();
        // Same visibility rule that onPageSelected applies when page 0 is selected.
        if (!searchEnabled ||
            templateType != TemplateManager.TEMPLATE_CARD ||
            position != 0) {
            searchView.setVisibility(View.GONE);
        } else {
            searchView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onScroll(float left, float top) {

    }

    @Override
    public void onSlideDown() {
        // It only animates in while hidden, so repeated slide-down gestures do not replay the
        // entry. Slide-up has no such visibility check.
        if (searchEnabled &&
            templateType == TemplateManager.TEMPLATE_CARD &&
            position == 0 &&
            currentPageIndex == 0 &&
            searchView.getVisibility() == View.GONE) {
            ViewUtil.EntryFromTop(currentActivity, searchView);
        }
    }

    @Override
    public void onSlideUp() {
        if (searchEnabled &&
            templateType == TemplateManager.TEMPLATE_CARD &&
            position == 0 &&
            currentPageIndex == 0) {
            ViewUtil.LeaveFromTop(currentActivity, searchView);
        }
    }

    @Override
    protected ChannelPagerAdapter createPagerAdapter() {
        // Without a pageSource argument, the menu name is used as the page source.
        return new CardChannelPagerAdapter(getChildFragmentManager(), menuChildren,
            pageSource == null ? menuEntity.getName() : pageSource, changeViewByLink);
    }

    @Override
    protected PageChangeListener createPageListener() {
        return new CardPageChangeListener();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt("position");
        }
        // Stored so afterViewInit, the slide handlers and page changes all compare against the
        // same template value.
        templateType = TemplateManager.getTemplates(currentActivity);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // viewPager is built by super.initView. Registering this fragment routes its gestures to
        // onSlideDown and onSlideUp.
        viewPager.setOnScrollListener(this);
        searchView = findView(R.id.newsContainerSearchView);
    }

    @Override
    protected void setupTitleBar() {
        // With the secondary navigation on top and a known title height, a top margin equal to the
        // status bar height pushes the header below the status bar. The header's parent must use
        // RelativeLayout params for the cast.
        if (secondNavIsTop && topTitleHeight != -1) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headerView.getLayoutParams();
            params.setMargins(0,StatusBarUtil.getStatusBarHeight(currentActivity),0,0);
            headerView.setLayoutParams(params);
        }
        BgTool.setTextColorAndIcon(currentActivity, (TextView) dragIcon, R.string.text_icon_add, R.color.color_666666, true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_newscontainer_card;
    }

    class CardPageChangeListener extends PageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // ViewPager passes the leftmost visible page here, so while dragging between pages 0
            // and 1 currentPageIndex stays 0 and slide gestures still toggle search.
            currentPageIndex = position;
        }

        @Override
        public void onPageSelected(int position) {
            // Base page handling runs before the release event is posted.
            super.onPageSelected(position);
            EventBus.getDefault().post(new EBAudioServiceEntity(AudioPlayerType.SERVICE_RELEASE));
            if (position == 0) {
                currentPageIndex = position;
                if (!searchEnabled ||
                    templateType != TemplateManager.TEMPLATE_CARD ||
                    NewsContainerCardFragment.this.position != 0) {
                    searchView.setVisibility(View.GONE);
                } else {
                    searchView.setVisibility(View.VISIBLE);
                }
            } else {
                searchView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
