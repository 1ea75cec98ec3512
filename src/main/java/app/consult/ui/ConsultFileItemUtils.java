/*
 * Builds and binds RecyclerView cells that show attached local files as thumbnails in a
 * three-column grid. createViewHolder inflates a cell and sizes it once through adjustItemSize,
 * and bindViewHolder fills it from a BrokeMediaIndex. Tapping a cell's delete icon removes the row
 * from a RefreshListenerHost adapter and posts an EBConsultDeleteFileEntity on the default
 * EventBus, so subscribers elsewhere learn which file was dropped.
 */
package app.consult.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.broken.entities.BrokeMediaIndex;
import com.drabetro.cloud.consult.entity.EBConsultDeleteFileEntity;
import com.drabetro.ctmediacloud.util.DeviceUtils;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.cmstopcloud.librarys.views.refresh.RefreshListenerHost;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wondertek.cj_yun.R;

import support.app.common.image.ImageLoadUtils;
import de.greenrobot.event.EventBus;

public class ConsultFileItemUtils {

    public static RecyclerViewWithHeaderFooter.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.consult_file_item_view, parent, false);
        return new FileViewHolder(parent.getContext(), itemView);
    }

    public static void bindViewHolder(final RecyclerView recyclerView, RecyclerViewWithHeaderFooter.ViewHolder holder, final BrokeMediaIndex file) {
        // The cast assumes the holder came from createViewHolder; any other holder type throws
        // ClassCastException.
        FileViewHolder viewHolder = (FileViewHolder) holder;
        viewHolder.bind(recyclerView, file);
    }

    public static void adjustItemSize(Context context, View itemView) {
        int space = (int) context.getResources().getDimension(R.dimen.DIMEN_5DP);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Width is a third of the screen less the two 20dp side paddings, minus the 5dp margin on
        // each side of the cell. With a 1080px screen, 20dp = 60px and 5dp = 15px, this gives
        // (1080 - 120) / 3 - 30 = 290px.
        layoutParams.width = (int) ((DeviceUtils.getScreenWidth(context) - context.getResources().getDimension(R.dimen.DIMEN_20DP) * 2) / 3 - space * 2);
        // Integer division runs before the multiply, so 290 / 4 * 3 gives 72 * 3 = 216px, a 4:3
        // cell rounded down slightly.
        layoutParams.height = layoutParams.width / 4 * 3;
        layoutParams.setMargins(space, 0, space, space);
        itemView.setLayoutParams(layoutParams);
    }

    public static class FileViewHolder extends RecyclerViewWithHeaderFooter.ViewHolder {

        private Context context;
        private ImageView thumbView;
        private ImageView deleteView;
        private RelativeLayout tagLayout;
        private TextView centerPicText;

        public FileViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            thumbView = itemView.findViewById(R.id.iv_thumb);
            deleteView = itemView.findViewById(R.id.iv_delete);
            tagLayout = itemView.findViewById(R.id.news_item_center_tag);
            centerPicText = itemView.findViewById(R.id.news_item_center_pic);
            adjustItemSize(context, itemView);
        }

        public void bind(final RecyclerView recyclerView, final BrokeMediaIndex file) {
            // The listener is replaced on every bind so it captures the file now shown.
            // getAdapterPosition is read at click time, so it reflects the row's position after
            // any earlier removals.
            deleteView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (recyclerView != null && recyclerView.getAdapter() != null && recyclerView.getAdapter() instanceof RefreshListenerHost) {
                        RefreshListenerHost adapter = (RefreshListenerHost) recyclerView.getAdapter();
                        adapter.removeItem(getAdapterPosition());
                    }
                    // Posted whether or not the adapter could remove the row, so subscribers hear
                    // of the deletion in either case.
                    EventBus.getDefault().post(new EBConsultDeleteFileEntity(file));
                }
            });
            // Holders are recycled, so a tint left by an earlier type 3 bind must be cleared
            // before a picture is loaded into the same view.
            thumbView.clearColorFilter();
            switch (file.getType()) {
                case 3:
                    tagLayout.setVisibility(View.GONE);
                    thumbView.setImageResource(R.drawable.consult_audio);
                    thumbView.setColorFilter(ActivityUtils.getThemeColor(context));
                    break;
                case 4:
                    tagLayout.setVisibility(View.VISIBLE);
                    BgTool.setTextColorAndIcon(context, centerPicText, R.string.text_icon_play, R.color.color_ffffff, true);
                    ImageLoader.getInstance().displayImage("file://" + file.getPath(), thumbView, ImageOptionsUtils.getListOptions(1));
                    break;
                default:
                    tagLayout.setVisibility(View.GONE);
                    ImageLoadUtils.displayImage(context, "file://" + file.getPath(), thumbView, R.drawable.loading_more_default_bg, ImageOptionsUtils.getListOptions(1));
            }
        }
    }
}
