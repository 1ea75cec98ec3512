/*
 * Marks a clicked item as read. handleItemClick flags the NewItem and passes its content id to
 * prepareTransition. prepareTransition saves a read record through ReadedItemUtils and recolors
 * the clicked row's title at once.
 */
package app.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.base.ReadedItemUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewReadedItem;
import com.wondertek.cj_yun.R;

/**
 * 列表条目被点开：记下已读，条目的标题随即显示为已读
 */
public class ItemTransitionHelper {

    public static void handleItemClick(Context context, View view, NewItem item) {
        // A null item does nothing, neither the save nor the recolor.
        if (item == null) {
            return;
        }
        item.setIsReaded(1);
        prepareTransition(context, view, item.getContentid());
    }

    /** 条目被点开：在 key 下记下已读，条目的标题随即显示为已读 */
    public static void prepareTransition(Context context, View view, String key) {
        saveReadedItem(context, new NewReadedItem(key, 1));
        // A null view, or a row without news_item_title, skips the recolor; the record has already
        // been saved.
        TextView titleView = view == null ? null : view.findViewById(R.id.news_item_title);
        if (titleView != null) {
            titleView.setTextColor(context.getResources().getColor(R.color.color_news_readed));
        }
    }

    public static void saveReadedItem(Context context, NewReadedItem item) {
        ReadedItemUtils.getInstance().saveReadedItem(context, item);
    }
}
