/*
 * Shows a list of departments, each row a name and a check icon that appears only when the item is
 * marked selected. Every row comes from the same layout. The holder tints the icon with the theme
 * colour once, when it is created, and binding only sets the text and the icon's visibility.
 */
package app.poa.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.consult.entity.ConsultDepartmentEntity;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.cmstopcloud.librarys.views.refresh.RefreshListenerHost;
import com.wondertek.cj_yun.R;

public class ConsultDepartmentAdapter extends RefreshListenerHost<ConsultDepartmentEntity>
{

    public ConsultDepartmentAdapter(Context context)
    {
        super(context);
    }

    @Override
    public RecyclerViewWithHeaderFooter.ViewHolder onCreateViewHolder(ViewGroup parent, int
            viewType)
    {
        // With a null root, the layout's root size attributes are not resolved against the parent;
        // the list attaches the view later.
        View itemView = View.inflate(parent.getContext(), R.layout.poa_consult_rank_spinner_item_view, null);
        return new DepartmentHolder(parent.getContext(), itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerViewWithHeaderFooter.ViewHolder holder, int position)
    {
        ((DepartmentHolder) holder).bindItem(list.get(position));
    }


    class DepartmentHolder extends RecyclerViewWithHeaderFooter.ViewHolder
    {
        private TextView nameView, checkIcon;

        public DepartmentHolder(Context context, View convertView)
        {
            super(convertView);
            nameView = convertView.findViewById(R.id.tv_name);
            checkIcon = convertView.findViewById(R.id.select_icon);
            // The colour and icon glyph do not depend on the item, so they are set once per holder
            // and kept when the holder is recycled.
            checkIcon.setTextColor(ActivityUtils.getThemeColor(context));
            BgTool.setTextColorAndIcon(context, checkIcon, R.string.text_icon_check);
        }

        public void bindItem(ConsultDepartmentEntity item)
        {
            nameView.setText(item.getName());
            // Visibility is set both ways because holders are reused; otherwise a row last bound
            // to a selected item would keep its check mark.
            checkIcon.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
        }
    }
}
