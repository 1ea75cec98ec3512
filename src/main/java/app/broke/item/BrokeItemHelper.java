/*
 * Chooses and builds list item layouts for BrokeItem by media count. Exactly one media entry, or
 * missing item, data or media, uses the single-picture layout with top, centre and bottom views.
 * Any other count uses the multi-picture layout with three gallery views. createViewHolder and
 * bindViewHolder each work from a type number, and bindViewHolder recomputes it with getViewType
 * and casts the holder. An item's media count therefore must not change between holder creation
 * and binding.
 */
package app.broke.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabetro.cloud.broken.entities.BrokeItem;
import com.drabetro.cloud.broken.entities.NewsBrokeSettingItem;
import com.drabetro.cloud.broken.views.BrokeItemBottomView;
import com.drabetro.cloud.broken.views.BrokeItemCenterView;
import com.drabetro.cloud.broken.views.BrokeItemTopView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.wondertek.cj_yun.R;

public class BrokeItemHelper {

    /**
     * 根据媒体数量选择布局类型：单图为 1，多图为 2
     */
    public static int getViewType(BrokeItem item) {
        // Defaults to 1 so a null item, data or media list is treated as a single picture; an
        // empty media list gives size 0 and so type 2.
        int mediaSize = 1;

        if (item != null
                && item.getDatas() != null
                && item.getDatas().getMedia() != null) {
            mediaSize = item.getDatas().getMedia().size();
        }

        if (mediaSize == 1) {
            return 1;
        } else {
            // 多图
            return 2;
        }
    }

    public static RecyclerViewWithHeaderFooter.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Only type 1 gets the single-picture holder; any other value builds the multi-picture
        // one.
        if (viewType == 1) {
            // Inflating against the parent without attaching lets the parent's layout params apply
            // while the recycler view does the attaching itself.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(
                            R.layout.broke_news_item_sytle_single_pic,
                            parent,
                            false
                    );
            return new SingleImageHolder(view);

        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(
                            R.layout.broke_news_item_sytle_muti_pic,
                            parent,
                            false
                    );
            return new MultiImageHolder(view);
        }
    }

    public static void bindViewHolder(
            RecyclerViewWithHeaderFooter.ViewHolder holder,
            BrokeItem item,
            NewsBrokeSettingItem settingItem,
            boolean showBottomBar
    ) {
        int viewType = getViewType(item);

        // The type is recomputed from the item instead of read from the holder, so this cast holds
        // only when it matches what getItemViewType returned for the same item.
        if (viewType == 1) {
            ((SingleImageHolder) holder).bind(item, settingItem, showBottomBar);
        } else {
            ((MultiImageHolder) holder).bind(item, settingItem, showBottomBar);
        }
    }

    /**
     * Holds the top view, three gallery views and bottom view of the multi-picture layout; each
     * gallery view receives the whole item, and what each one shows is decided inside those views.
     */
    static class MultiImageHolder extends RecyclerViewWithHeaderFooter.ViewHolder {

        BrokeItemTopView topView;
        BrokeItemCenterView gallery1View;
        BrokeItemCenterView gallery2View;
        BrokeItemCenterView gallery3View;
        BrokeItemBottomView bottomView;

        MultiImageHolder(View view) {
            super(view);
            topView = view.findViewById(R.id.broke_news_item_top);
            gallery1View = view.findViewById(R.id.broke_news_item_gallery1);
            gallery2View = view.findViewById(R.id.broke_news_item_gallery2);
            gallery3View = view.findViewById(R.id.broke_news_item_gallery3);
            bottomView = view.findViewById(R.id.broke_news_item_bottom);
        }

        void bind(
                BrokeItem item,
                NewsBrokeSettingItem settingItem,
                boolean showBottomBar
        ) {
            topView.bindData(item);
            gallery1View.bindData(item);
            gallery2View.bindData(item);
            gallery3View.bindData(item);
            // Only the bottom view receives the setting item and the bottom-bar flag.
            bottomView.bindData(item, settingItem, showBottomBar);
        }
    }

    /**
     * Holds the top, large-picture and bottom views of the single-picture layout, bound from the
     * whole item in that order.
     */
    static class SingleImageHolder extends RecyclerViewWithHeaderFooter.ViewHolder {

        BrokeItemTopView topView;
        BrokeItemCenterView centerView;
        BrokeItemBottomView bottomView;

        SingleImageHolder(View view) {
            super(view);
            topView = view.findViewById(R.id.broke_news_item_top);
            centerView = view.findViewById(R.id.broke_news_item_big_pic);
            bottomView = view.findViewById(R.id.broke_news_item_bottom);
        }

        void bind(
                BrokeItem item,
                NewsBrokeSettingItem settingItem,
                boolean showBottomBar
        ) {
            topView.bindData(item);
            centerView.bindData(item);
            bottomView.bindData(item, settingItem, showBottomBar);
        }
    }
}
