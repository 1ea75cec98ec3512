/*
 * Binds each PlatformItem to a news_list_item row with its title, published text and optional
 * thumbnail. The title color depends on the read flag. A row without a thumb hides its image view;
 * otherwise the thumb is loaded through ImageLoadUtils with list options.
 */
package app.cloud.module.platform;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.cmstopcloud.librarys.views.refresh.RefreshListenerHost;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.officialaccount.entity.PlatformItem;
import com.wondertek.cj_yun.R;

import support.app.common.image.ImageLoadUtils;

/**
 * 公号文章的列表：每篇一行（标题读过的变灰、时间、缩略图）
 */
public class PlatformHomeAdapter extends RefreshListenerHost<PlatformItem> {

    public PlatformHomeAdapter(Context context, RecyclerViewWithHeaderFooter recyclerView) {
        super(context);
    }

    @Override
    public RecyclerViewWithHeaderFooter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, so the RecyclerView adds the row itself while the
        // parent's layout params still apply.
        return new RecyclerViewWithHeaderFooter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.news_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerViewWithHeaderFooter.ViewHolder holder, int position) {
        PlatformItem item = getItem(position);
        TextView titleView = holder.itemView.findViewById(R.id.news_item_title);
        ImageView imageView = holder.itemView.findViewById(R.id.news_item_image);
        titleView.setText(item.getTitle());
        // Only getIsReaded() == 1 counts as read; any other value gets the normal title color. The
        // color is set on every bind because rows are reused.
        titleView.setTextColor(context.getResources().getColor(item.getIsReaded() == 1 ? R.color.color_news_readed : R.color.color_news_title));
        ((TextView) holder.itemView.findViewById(R.id.news_item_info)).setText(item.getPublished());
        // Visibility is reset on every bind, so a reused row does not keep the previous item's
        // image.
        imageView.setVisibility(TextUtils.isEmpty(item.getThumb()) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(item.getThumb())) {
            ImageLoadUtils.displayImage(item.getThumb(), imageView, ImageOptionsUtils.getListOptions(1));
        }
    }
}
