/*
 * Marks audio rows in a news list as playing or idle. Each time the fragment or its tab resumes,
 * it starts AudioPlayerService with flags to continue non-live audio. The service's
 * EBAudioUIEntity events arrive on the main thread and go to onUpdateUI. That method reads the
 * current and previous positions from the AudioHelper singleton, finds the matching rows among the
 * list's visible children and restyles their tag views. Rows that are not laid out on screen are
 * skipped. The adapter is an AudioNewsAdapter and the header slide is a card slide view.
 */
package app.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.adapters.AudioNewsAdapter;
import com.drabetro.cloud.adapters.LocalNewsAdapter;
import com.drabetro.cloud.base.AudioHelper;
import com.drabetro.cloud.entities.EBAudioUIEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.listener.AudioPlayerType;
import com.drabetro.cloud.service.AudioPlayerService;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.CardSlideNewsView;
import com.wondertek.cj_yun.R;

import app.util.DrawableUtil;

import java.util.ArrayList;

public class AudioNewsFragment extends ListNewsFragment {

    /**
     * Restyles one row's tag. The views array must hold the three views found for the ids array in
     * onUpdateUI, in order: tag layout, tag text, icon. Playing passes -10 and idle passes 5 to
     * DrawableUtil.setAudioTag. A null array (row not visible) or any missing view leaves the row
     * unchanged.
     */
    private void setPlayingState(View[] views, boolean playing) {
        if (views == null) {
            return;
        }
        LinearLayout llTag = this.castView(views[0]);
        TextView textView = this.castView(views[1]);
        TextView tvIcon = this.castView(views[2]);
        if (llTag != null && textView != null && tvIcon != null) {
            DrawableUtil.setAudioTag(getContext(), llTag, textView, tvIcon, playing ? -10 : 5, -1);
        }
    }

    /**
     * Maps an adapter position to its on-screen child by adding the header count and subtracting
     * the first visible position. For example, position 4 with one header and first visible 2
     * gives child 3. Each slot in the result stays null when its id is not found in that row. The
     * method returns null when the row is not currently laid out, because getChildAt returns null
     * for an index with no child.
     */
    private View[] getItemViews(int position, int[] ids) {
        if (this.listView == null || ids == null) {
            return null;
        }

        View[] result = new View[ids.length];
        View itemView = this.listView.getChildAt(position + this.listView.getHeaderViewsCount() - this.listView.getFirstVisiblePosition());
        if (itemView != null) {
            for (int i = 0; i < ids.length; i++) {
                final View v = itemView.findViewById(ids[i]);
                if (v != null) {
                    result[i] = v;
                }
            }
            return result;
        } else {
            return null;
        }
    }

    /**
     * Does nothing before the fragment has an activity. Otherwise it asks the service to continue
     * the current non-live audio without sending progress updates.
     */
    private void startAudioService() {
        if (this.currentActivity == null) {
            return;
        }

        final Intent intent = new Intent(this.currentActivity, AudioPlayerService.class);
        intent.putExtra("isLiveAudio", false);
        intent.putExtra("isContinue", true);
        intent.putExtra("isUpdateProgress", false);
        this.currentActivity.startService(intent);
    }

    /**
     * Unchecked cast to whatever view type the caller's variable declares. A mismatched type
     * throws ClassCastException at that assignment.
     */
    private <T extends View> T castView(View view) {
        return view != null ? (T) view : null;
    }

    @Override
    protected void afterViewInit() {
        super.afterViewInit();
    }

    /**
     * Event bus entry point. It runs on the main thread, so onUpdateUI can touch views directly.
     */
    public void onEventMainThread(EBAudioUIEntity data) {
        onUpdateUI(data);
    }

    @Override
    protected BaseSlideNewsView createSlideView() {
        return new CardSlideNewsView(currentActivity);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Both resume paths start the service, so it is started each time this fragment becomes
        // visible, whether through its own resume or through its tab.
        this.startAudioService();
    }

    @Override
    public void onTabResumeFragment() {
        super.onTabResumeFragment();
        this.startAudioService();
    }

    /**
     * Reacts only when the current audio position lies inside this adapter, that item has appid 5,
     * and the helper's current menu id equals this fragment's menu id. Any other event is ignored.
     */
    public void onUpdateUI(EBAudioUIEntity data) {
        final int curPos = AudioHelper.getInstance().getCurPos();
        final int preIndex = AudioHelper.getInstance().getPrePos();
        if (this.adapter == null || this.adapter.getCount() <= 0) {
            return;
        }

        // 判断改变的item为音频的item
        if (curPos >= 0 && curPos < this.adapter.getCount() && this.adapter.getItem(curPos) != null) {
            if (this.adapter.getItem(curPos).getAppid() != 5
                    || AudioHelper.getInstance().getCurMenuId() != this.menuEntity.getMenuid()) {
                return;
            }
        } else {
            return;
        }

        // The order matters: setPlayingState reads index 0 as the tag layout, 1 as the text and 2
        // as the icon.
        final int[] ids = new int[]{
                R.id.news_item_bottom_ll_tag,
                R.id.news_item_tag,
                R.id.news_item_icon
        };

        View[] preViews = this.getItemViews(preIndex, ids);
        View[] curViews = this.getItemViews(curPos, ids);
        AudioPlayerType type = data.cmdType;

        // The four start or resume states clear the previous row and mark the current row as
        // playing. Every other command type only marks the current row idle and leaves the
        // previous row untouched.
        if (type == AudioPlayerType.SERVICE_PREPARING
                || type == AudioPlayerType.SERVICE_RESUME_PLAYING
                || type == AudioPlayerType.SERVICE_PREPARED
                || type == AudioPlayerType.SERVICE_PLAY_ENTRY) {
            this.setPlayingState(preViews, false);
            this.setPlayingState(curViews, true);
        } else {
            this.setPlayingState(curViews, false);
        }
    }

    @Override
    protected LocalNewsAdapter createAdapter() {
        return new AudioNewsAdapter(currentActivity, new ArrayList<NewItem>(), listId, listView);
    }
}
