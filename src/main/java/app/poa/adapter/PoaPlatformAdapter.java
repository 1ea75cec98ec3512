package app.poa.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import support.app.common.image.ImageLoadUtils;
import com.drabetro.cloud.adapters.BaseEntityAdapter;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.politicalofficialaccount.entity.POADetailEntity;
import com.wondertek.cj_yun.R;

import java.util.List;

/**
 * 政务账号公众号列表Adapter
 */
public class PoaPlatformAdapter extends BaseEntityAdapter<POADetailEntity>
{
    /**
     * List of official accounts. Each row shows an avatar, name, latest content time and title,
     * and an unread count.
     */
    public PoaPlatformAdapter(Context context, List<POADetailEntity> listEntities)
    {
        init(context, listEntities);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent)
    {
        PlatformHolder vh = null;
        // The holder is stored under a tag keyed by this layout id. A recycled view without that
        // tag is inflated again instead of being cast.
        if (convertView != null && convertView
                .getTag(R.layout.platform_subscribe_item) != null) {
            vh = (PlatformHolder) convertView
                    .getTag(R.layout.platform_subscribe_item);
        } else {
            convertView = View.inflate(context,
                    R.layout.platform_subscribe_item, null);
            vh = new PlatformHolder(convertView);
            convertView.setTag(R.layout.platform_subscribe_item, vh);
        }
        // Clears the avatar to the placeholder first, so a recycled row does not briefly show the
        // previous account's image.
        vh.avatarView.setImageResource(R.drawable.loading_default_bg);
        // Accounts with isblack == 1 always show a fixed drawable instead of loading their avatar.
        if (dataList.get(position).getIsblack() == 1) {
            vh.avatarView.setImageResource(R.drawable.black_platform);
        } else {
            ImageLoadUtils.displayImage(dataList.get(position).getAvatar(), vh.avatarView,
                    ImageOptionsUtils.getListOptions(16));
        }
        vh.titleView.setText(dataList.get(position).getName());
        vh.timeView.setText(dataList.get(position).getContentTime());
        vh.abstractView.setText(dataList.get(position).getContentTitle());

        // A zero count hides the badge. Any other value shows it.
        if (dataList.get(position).getDotnum() == 0) {
            vh.countView.setVisibility(View.GONE);
        } else {
            vh.countView.setVisibility(View.VISIBLE);
        }
        // Counts above 99 show "···" instead of the number. For example, 120 shows "···" and 5
        // shows "5".
        if (dataList.get(position).getDotnum() > 99) {
            vh.countView.setText("···");
        } else {
            vh.countView.setText(dataList.get(position).getDotnum() + "");
        }
        return convertView;
    }

    class PlatformHolder
    {
        ImageView avatarView;
        TextView titleView;
        TextView timeView;
        TextView abstractView;
        TextView countView;

        public PlatformHolder(View convertView)
        {
            avatarView = convertView.findViewById(R.id.platform_img);
            titleView = convertView.findViewById(R.id.platform_news_title);
            timeView = convertView.findViewById(R.id.tv_time);
            abstractView = convertView.findViewById(R.id.tv_abstract);
            countView = convertView.findViewById(R.id.tv_news_sum);
        }
    }
}
