/*
 * Personal news list that adds audio playback styling: it keeps the audio service running while
 * shown and highlights the playing row. Resume hooks start AudioPlayerService. Audio UI events go
 * to onUpdateUI, which takes the previous and current positions from AudioHelper. It finds their
 * visible ListView rows and switches the tag styling from the old row to the new one.
 */
package app.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;

import com.drabetro.cloud.adapters.AudioPersonalNewsAdapter;
import com.drabetro.cloud.adapters.PersonalNewsAdapter;
import com.drabetro.cloud.base.AudioHelper;
import com.drabetro.cloud.entities.EBAudioUIEntity;
import com.drabetro.cloud.listener.AudioPlayerType;
import com.drabetro.cloud.service.AudioPlayerService;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.CardSlideNewsView;
import com.wondertek.cj_yun.R;

import app.util.DrawableUtil;

public class AudioPersonalNewsFragment extends PersonalNewsFragment {

    @Override
    protected BaseSlideNewsView createSlideView() {
        return new CardSlideNewsView(currentActivity);
    }

    @Override
    protected void afterViewInit() {
        super.afterViewInit();
    }

    /**
     * EventBus main-thread handler by naming convention. It only forwards the event so the view
     * work in onUpdateUI runs on the UI thread.
     */
    public void onEventMainThread(EBAudioUIEntity data) {
        onUpdateUI(data);
    }

    @Override
    protected PersonalNewsAdapter createAdapter() {
        // The fragment itself is handed to the adapter along with the list view and list id.
        return new AudioPersonalNewsAdapter(currentActivity, listView, listId, this);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Repeated on each resume; startService on a running service only delivers the new intent.
        startAudioService();
    }

    @Override
    public void onTabResumeFragment() {
        super.onTabResumeFragment();
        startAudioService();
    }

    private void startAudioService() {
        if (currentActivity == null) return;
        Intent intent = new Intent(currentActivity, AudioPlayerService.class);
        intent.putExtra("isContinue", true);
        intent.putExtra("hasNotification", true);
        currentActivity.startService(intent);
    }

    public void onUpdateUI(EBAudioUIEntity entityUI) {
        int pre = AudioHelper.getInstance().getPrePos();
        int cur = AudioHelper.getInstance().getCurPos();
        // Uses the inherited getCount and getItem, which read the adapter, so the adapter null
        // check must come first. It returns unless cur is a valid item with appid 5 and the
        // audio's menu id matches this fragment's menu.
        if (adapter == null ||
            getCount() <= 0 ||
            cur < 0 || cur >= getCount() ||
            getItem(cur) == null ||
            getItem(cur).getAppid() != 5 ||
            AudioHelper.getInstance().getCurMenuId() != menuEntity.getMenuid()) {
            return;
        }

        int[] viewsIds = new int[]{
            R.id.news_item_bottom_ll_tag,
            R.id.news_item_tag,
            R.id.news_item_icon
        };
        View[] preViews = findItemViews(pre, viewsIds);
        View[] curViews = findItemViews(cur, viewsIds);
        AudioPlayerType type = entityUI.cmdType;
        // For a starting or playing command, the previous row is cleared before the current row is
        // highlighted. If pre equals cur, that row finishes highlighted. Other commands only clear
        // the current row.
        if (type == AudioPlayerType.SERVICE_PREPARING ||
            type == AudioPlayerType.SERVICE_RESUME_PLAYING ||
            type == AudioPlayerType.SERVICE_PREPARED ||
            type == AudioPlayerType.SERVICE_PLAY_ENTRY) {
            applyTagStyle(preViews, false);
            applyTagStyle(curViews, true);
        } else {
            applyTagStyle(curViews, false);
        }

    }

    private void applyTagStyle(View[] views, boolean isPlaying) {
        // the row may be scrolled out of sight
        if (views == null) return;
        LinearLayout box = castView(views[0]);
        TextView tag = castView(views[1]);
        TextView icon = castView(views[2]);
        if (box == null || tag == null || icon == null) return;
        DrawableUtil.setAudioTag(getContext(),
            box, tag, icon,
            isPlaying ? -10 : 5, -1
        );
    }

    private <T extends View> T castView(View view) {
        return view != null ? (T) view : null;
    }

    private View[] findItemViews(int pos, @IdRes int[] viewsIds) {
        if (listView == null || viewsIds == null) return null;
        View[] views = new View[viewsIds.length];
        // The header count is added because adapter positions skip headers, and the first visible
        // position is subtracted because children exist only for attached rows. For example, pos 0
        // with 1 header and first visible 0 gives child 1.
        int indexOfList = pos + listView.getHeaderViewsCount()
                                   - listView.getFirstVisiblePosition();
        View view = listView.getChildAt(indexOfList);
        if (view == null) return null;
        for (int i = 0; i < viewsIds.length; i++) {
            View v = view.findViewById(viewsIds[i]);
            if (v == null) continue;
            views[i] = v;
        }
        return views;
    }
}
