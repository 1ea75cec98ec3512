/*
 * Renders category names as a single-choice list. The row at selectedIndex gets the theme text
 * color on a white background, and every other row gets dark text on light gray. setSelectedIndex
 * changes the choice and redraws all rows.
 */
package app.platform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.adapters.BaseEntityAdapter;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.officialaccount.entity.PlatformTypeListEntity;
import com.wondertek.cj_yun.R;

import java.util.List;

public class PlatformTypeAdapter extends BaseEntityAdapter<PlatformTypeListEntity.PlatformTypeEntity> {

    /**
     * Starts on the first row. The index is not range-checked, so a value outside the list
     * highlights no row.
     */
    private int selectedIndex = 0;

    public PlatformTypeAdapter(Context context, List<PlatformTypeListEntity.PlatformTypeEntity> list) {
        init(context, list);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        PlatformTypeHolder holder;
        if (convertView == null) {
            holder = new PlatformTypeHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.platform_type_item, null);
            holder.titleView = convertView.findViewById(R.id.tv_type_title);
            convertView.setTag(holder);
        } else {
            holder = (PlatformTypeHolder) convertView.getTag();
        }
        holder.titleView.setText(dataList.get(position).getName());
        // Both branches set the text color and the background, so a recycled view never keeps the
        // highlight of the row it showed before.
        if (selectedIndex == position) {
            holder.titleView.setTextColor(TemplateManager.getGradientThemeColor(context)[1]);
            convertView.setBackgroundColor(context.getResources().getColor(R.color.color_ffffff));
        } else {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.color_333333));
            convertView.setBackgroundColor(context.getResources().getColor(R.color.color_f5f5f5));
        }
        return convertView;
    }

    private class PlatformTypeHolder {
        private TextView titleView;
    }
}
