/*
 * Builds and fills the list rows for notification entries. createViewHolder inflates one row
 * layout and wraps it in a NotificationViewHolder, and bindViewHolder casts the holder back and
 * hands it a ConsultNewsItem. The holder looks up its views and styles them once, when it is
 * constructed. After that, bind only writes text, so it can run again and again as rows are
 * recycled.
 */
package app.poa.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.consult.entity.ConsultNewsItem;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.wondertek.cj_yun.R;

import app.consult.ui.ConsultNewsItemUtils;

/**
 * 消息Item
 */
public class NotificationItemHolders {

    /**
     * viewType is ignored, so every row uses the same layout. The parent's context is kept in the
     * holder for the string lookups that bind makes later.
     */
    public static RecyclerViewWithHeaderFooter.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.poa_my_notification_item_view, parent, false);
        return new NotificationViewHolder(parent.getContext(), view);
    }

    public static void bindViewHolder(RecyclerViewWithHeaderFooter.ViewHolder holder, ConsultNewsItem entity) {
        // The cast assumes the holder was created by createViewHolder in this class.
        NotificationViewHolder viewHolder = (NotificationViewHolder) holder;
        viewHolder.bind(entity);
    }

    public static class NotificationViewHolder extends RecyclerViewWithHeaderFooter.ViewHolder {
        private Context context;
        private TextView timeText;
        private TextView titleText;
        private TextView statusText;

        public NotificationViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            timeText = itemView.findViewById(androidx.core.R.id.time);
            // The white rounded background is set here rather than in bind, because a recycled row
            // reuses the same views and keeps this styling.
            itemView.findViewById(R.id.ll_bg).setBackground(ShapeUtils.createRectangleGradientDrawable(context.getResources().getDimension(R.dimen.DIMEN_4DP), Color.WHITE));
            titleText = itemView.findViewById(R.id.news_item_title);
            statusText = itemView.findViewById(R.id.status_text);
            BgTool.setTextColorAndIcon(context, itemView.findViewById(androidx.core.R.id.icon), R.string.text_icon_scroll_right);
        }

        public void bind(ConsultNewsItem entity) {
            timeText.setText(entity.getPublished());
            titleText.setText(entity.getTitle());
            // The status label is the status_s template, with the text that ConsultNewsItemUtils
            // derives from the item's status code put in its place.
            statusText.setText(String.format(context.getString(R.string.status_s), ConsultNewsItemUtils.getStatusText(context, entity.getStatus())));
        }
    }
}
