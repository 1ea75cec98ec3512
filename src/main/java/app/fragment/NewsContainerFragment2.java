/*
 * A news container variant that adds a swipe hook, which shows or hides the columns container of a
 * ThreeColumnNewsFragment page. It also supplies a different pager adapter, title bar styling and
 * layout.
 */
package app.fragment;

import android.graphics.Color;
import android.widget.TextView;

import com.drabetro.cloud.adapters.ChannelPagerAdapter;
import com.drabetro.cloud.adapters.FiveNewsPagerAdapter;
import com.cmstopcloud.librarys.utils.BgTool;
import com.wondertek.cj_yun.R;

public class NewsContainerFragment2 extends NewsContainerFragment {

    /**
     * A horizontal drag of more than 30 px right shows the container, and more than 30 px left
     * hides it. Smaller drags (−30 to 30) and pages of any other type are ignored. For example, dx
     * = 45 calls showContainer.
     */
    public void handleSwipeOffset(float dx) {
        if (viewPager == null) { // viewPager 可能为空
            return;
        }
        // currentIndex is refreshed from the pager even when nothing is shown or hidden.
        currentIndex = viewPager.getCurrentItem();
        if (currentFragment != null && currentFragment instanceof ThreeColumnNewsFragment) {
            ThreeColumnNewsFragment newsFragment = (ThreeColumnNewsFragment) currentFragment;
            if (dx > 30) {
                newsFragment.showContainer();
            } else if (dx < -30) {
                newsFragment.hideContainer();
            }
        }
    }

    @Override
    protected ChannelPagerAdapter createPagerAdapter() {
        // The adapter's source label is pageSource when set, otherwise the menu name, otherwise an
        // empty string.
        return new FiveNewsPagerAdapter(getChildFragmentManager(), menuChildren,
                pageSource == null ? (menuEntity == null ? "" : menuEntity.getName()) : pageSource, changeViewByLink);
    }

    @Override
    protected void setupTitleBar() {
        dragLayout.setBackgroundColor(Color.WHITE);
        BgTool.setTextColorAndIcon(currentActivity, (TextView) dragIcon, R.string.text_icon_small_add);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_newscontainer_five;
    }
}
