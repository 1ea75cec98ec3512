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

    public BrokeItemAdapter(Context c, NewsBrokeSettingItem settingItem, boolean showBottomBar) {
        super(c);
        this.settingItem = settingItem;
        this.showBottomBar = showBottomBar;
    }

    @Override
    public int getItemType(int position) {
        return BrokeItemHelper.getViewType(dataList.get(position));
    }

    @Override
    public RecyclerViewWithHeaderFooter.ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return BrokeItemHelper.createViewHolder(parent, viewType);
    }

    @Override
    public void bindItemViewHolder(RecyclerViewWithHeaderFooter.ItemViewHolder holder, int position) {
        BrokeItemHelper.bindViewHolder(holder, dataList.get(position), settingItem, showBottomBar);
    }
}
