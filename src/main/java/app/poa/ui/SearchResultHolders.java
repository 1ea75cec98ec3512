/*
 * Merges several kinds of search result into one list. Each result entity is mapped to a view
 * type, and creating and binding its row is handed to the matching helper. getItemType checks
 * account, then consult, then info, and falls back to 11 for a category row. createViewHolder and
 * bindViewHolder switch on the same codes, so the adapter must use getItemType as the view type.
 * News results keep style 0 or 1 from PoaNewsItemHolders, and both switches send them through
 * their default branch.
 */
package app.poa.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.politicalofficialaccount.entity.CategoryEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POASearchResultItemEntity;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.wondertek.cj_yun.R;

import app.consult.ui.ConsultNewsItemUtils;

/**
 * 搜索结果
 */
public class SearchResultHolders {

    public static int getItemType(POASearchResultItemEntity entity) {
        // The checks run in this order, so an entity with both an account and a consult is shown
        // as an account.
        if (entity.getAccount() != null) {
            return 3;
        } else if (entity.getConsult() != null) {
            return 2;
        } else if (entity.getInfo() != null) {
            return PoaNewsItemHolders.getItemStyle(entity.getInfo());
        }
        // An entity with none of the three parts is treated as a category row.
        return 11;
    }

    /**
     * Only category rows, type 11, are reported as not displayable.
     */
    public static boolean isDisplayable(POASearchResultItemEntity entity) {
        int type = getItemType(entity);
        if (type == 11) {
            return false;
        }
        return true;
    }

    public static RecyclerViewWithHeaderFooter.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 2:
                return ConsultNewsItemUtils.createViewHolder(parent, viewType);
            case 3:
                return PoaAccountHelper.createViewHolder(parent, viewType);
            case 11:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.poa_category_item_view, parent, false);
                return new CategoryViewHolder(view);
            default:
                return PoaNewsItemHolders.createViewHolder(parent, viewType);
        }
    }

    public static void bindViewHolder(RecyclerViewWithHeaderFooter mHeaderFooter, RecyclerViewWithHeaderFooter.ViewHolder holder, POASearchResultItemEntity entity) {
        switch (getItemType(entity)) {
            case 2:
                ConsultNewsItemUtils.bindViewHolder(holder, entity.getConsult());
                break;
            case 3:
                // The account is passed to PoaAccountHelper together with the value 3.
                PoaAccountHelper.bindViewHolder(holder, entity.getAccount(), 3);
                break;
            case 11:
                CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
                categoryViewHolder.bind(entity.getCategory());
                break;
            default:
                PoaNewsItemHolders.bindViewHolder(mHeaderFooter, holder, entity.getInfo());
                break;
        }
    }

    public static class CategoryViewHolder extends RecyclerViewWithHeaderFooter.ViewHolder {
        private TextView nameText;
        private View topLine;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            topLine = itemView.findViewById(R.id.top_line);
        }

        public void bind(CategoryEntity entity) {
            // The top line shows only for categories flagged by isIsTopVisible.
            topLine.setVisibility(entity.isIsTopVisible() ? View.VISIBLE : View.GONE);
            nameText.setText(entity.getName());
        }
    }
}
