/*
 * Shows selectable department entries as rows with a name, a check icon tinted in the theme color
 * and a bottom divider. Binding switches the background and icon on the entry's selected flag and
 * shows the divider only when the entry asks for it. onCreateViewHolder always returns a
 * DepartmentViewHolder, which the cast in onBindViewHolder depends on.
 */
package app.consult.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.consult.entity.ConsultDepartmentEntity;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.views.refresh.RefreshListenerHost;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.wondertek.cj_yun.R;

public class ConsultDepartmentAdapter extends RefreshListenerHost<ConsultDepartmentEntity> {

    public ConsultDepartmentAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerViewWithHeaderFooter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout params declared on the XML root are not applied against
        // the list.
        View view = View.inflate(parent.getContext(), R.layout.consult_department_item_view, null);
        return new DepartmentViewHolder(parent.getContext(), view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewWithHeaderFooter.ViewHolder holder, int position) {
        DepartmentViewHolder viewHolder = (DepartmentViewHolder) holder;
        viewHolder.bind(list.get(position));
    }

    class DepartmentViewHolder extends RecyclerViewWithHeaderFooter.ViewHolder {
        private TextView nameView;
        private TextView selectIcon;
        private View bottomLine;
        private View rootView;

        public DepartmentViewHolder(Context context, View itemView) {
            super(itemView);
            rootView = itemView;
            nameView = itemView.findViewById(R.id.tv_name);
            selectIcon = itemView.findViewById(R.id.select_icon);
            bottomLine = itemView.findViewById(R.id.bottom_line);
            // The theme color is applied both before and after BgTool styles the icon, so the
            // adapter context's theme color is the last one set.
            selectIcon.setTextColor(ActivityUtils.getThemeColor(context));
            BgTool.setTextColorAndIcon(context, selectIcon, R.string.text_icon_check);
            selectIcon.setTextColor(ActivityUtils.getThemeColor(ConsultDepartmentAdapter.this.context));
        }

        public void bind(ConsultDepartmentEntity item) {
            // Every visual property is set in both cases, so a recycled holder carries nothing
            // over from its previous entry. The divider's visibility comes from the entry's
            // isIsBottomVisible flag.
            rootView.setBackgroundColor(context.getResources().getColor(item.isSelected() ? R.color.color_f9f9f9 : R.color.color_ffffff));
            nameView.setText(item.getName());
            selectIcon.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
            bottomLine.setVisibility(item.isIsBottomVisible() ? View.VISIBLE : View.GONE);

        }
    }
}
