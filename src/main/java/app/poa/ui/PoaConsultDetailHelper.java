/*
 * Static helpers for a consult-detail list. Every item uses one view type and is drawn as a padded
 * TextView holding the entity's content.
 */
package app.poa.ui;

import android.view.ViewGroup;
import android.widget.TextView;

import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.politicalofficialaccount.entity.POAConsultDetailItemEntity;
import com.wondertek.cj_yun.R;

/**
 * 咨询详情的一行：它的文字
 */
public class PoaConsultDetailHelper {

    public static int getItemType(POAConsultDetailItemEntity entity) {
        // Always 0, so createViewHolder never has to tell view types apart.
        return 0;
    }

    public static RecyclerViewWithHeaderFooter.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        // DIMEN_10DP in pixels, applied to all four sides.
        int padding = parent.getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP);
        text.setPadding(padding, padding, padding, padding);
        return new RecyclerViewWithHeaderFooter.ViewHolder(text);
    }

    /**
     * itemView is the TextView made in createViewHolder, so the cast holds for holders created
     * there.
     */
    public static void bindViewHolder(RecyclerViewWithHeaderFooter.ViewHolder holder, POAConsultDetailItemEntity entity) {
        ((TextView) holder.itemView).setText(entity.getContent());
    }
}
