/*
 * Adapts a list of BrokeItem entries for a refreshable recycler view by handing view-type choice,
 * holder creation and binding to BrokeItemHelper. The setting item and bottom-bar flag given at
 * construction are passed unchanged into every bind.
 */
package app.broke.adapter;

import android.content.Context;
import android.view.ViewGroup;

import app.broke.item.BrokeItemHelper;
import com.drabetro.cloud.broken.entities.BrokeItem;
import com.drabetro.cloud.broken.entities.NewsBrokeSettingItem;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.cmstopcloud.librarys.views.refresh.RefreshListenerHost;

public class BrokeItemAdapter extends RefreshListenerHost<BrokeItem> {

    private NewsBrokeSettingItem settingItem;
    private boolean showBottomBar;

    public BrokeItemAdapter(Context context, NewsBrokeSettingItem settingItem, boolean showBottomBar) {
        super(context);
        this.settingItem = settingItem;
        this.showBottomBar = showBottomBar;
    }

    @Override
    public int getItemViewType(int position) {
        // The type returned here must match the one BrokeItemHelper.bindViewHolder recomputes from
        // the same item, because that method casts the holder according to it.
        return BrokeItemHelper.getViewType(list.get(position));
    }

    @Override
    public RecyclerViewWithHeaderFooter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BrokeItemHelper.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerViewWithHeaderFooter.ViewHolder holder, int position) {
        BrokeItemHelper.bindViewHolder(holder, list.get(position), settingItem, showBottomBar);
    }
}
