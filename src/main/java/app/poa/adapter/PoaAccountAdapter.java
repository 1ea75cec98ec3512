/*
 * Shows account entries and can cap them to a span count. Once setSpanCount gets a positive value,
 * at most that many items appear and each item's view type comes from
 * PoaAccountHelper.getItemSpan. While spanCount is zero, the item count and view types fall back
 * to the superclass.
 */
package app.poa.adapter;

import android.content.Context;
import android.view.ViewGroup;

import app.poa.ui.PoaAccountHelper;
import com.drabetro.cloud.politicalofficialaccount.entity.POAAccountEntity;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.cmstopcloud.librarys.views.refresh.RefreshListenerHost;

public class PoaAccountAdapter extends RefreshListenerHost<POAAccountEntity>
{
    /**
     * Zero by default, which turns the cap off.
     */
    private int spanCount;

    public PoaAccountAdapter(Context context)
    {
        super(context);
    }

    @Override
    public int getItemViewType(int position)
    {
        if (spanCount > 0) {
            return PoaAccountHelper.getItemSpan(list, position, spanCount);
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount()
    {
        if (spanCount <= 0) {
            return super.getItemCount();
        }
        // With spanCount 4, a list of 10 gives 4 rows, while a list of 3 gives the superclass
        // count.
        if (list.size() >= spanCount) {
            return spanCount;
        }
        return super.getItemCount();
    }

    /**
     * Nothing is refreshed here, so the new value affects count and types only once the list is
     * laid out or notified again.
     */
    public void setSpanCount(int spanCount)
    {
        this.spanCount = spanCount;
    }

    @Override
    public RecyclerViewWithHeaderFooter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return PoaAccountHelper.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerViewWithHeaderFooter.ViewHolder holder, int position)
    {
        // Writes into the entity itself so that every shown row except the last shows its bottom
        // line. With a count of 4, only the item at position 3 gets false.
        list.get(position).setIsBottomVisible(position != getItemCount() - 1);
        PoaAccountHelper.bindViewHolder(holder, list.get(position), PoaAccountHelper.getItemSpan
                (list, position, spanCount));
    }
}
