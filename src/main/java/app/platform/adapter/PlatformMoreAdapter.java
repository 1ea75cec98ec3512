/*
 * Binds platform entries into list rows that show a name, an avatar, a subtitle line and a
 * subscribe button. Each row keeps its views in a holder stored as a tag keyed by the layout id,
 * so a recycled row skips the lookups. The subtitle is either the description or a formatted
 * subscriber count, chosen by showDesc. A tap on the button only passes the row position and its
 * entry to the listener; the adapter never changes the subscription state itself.
 */
package app.platform.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.adapters.BaseEntityAdapter;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wondertek.cj_yun.R;

import app.util.DrawableUtil;

import java.util.List;

public class PlatformMoreAdapter extends BaseEntityAdapter<PlatformDetailEntity> {

    private LayoutInflater inflater;
    /**
     * When true, the subtitle shows the description instead of the subscriber count. The setter
     * does not refresh the list, so rows that are already drawn change only when they are bound
     * again.
     */
    private boolean showDesc;
    private OnPlatformSubscribeListener listener;

    public PlatformMoreAdapter(Context context, List<PlatformDetailEntity> datas) {
        init(context, datas);
    }

    public void setShowDesc(boolean showDesc) {
        this.showDesc = showDesc;
    }

    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent) {
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        PlatformMoreHolder holder;
        // The holder tag is keyed by the layout id, so a recycled view that lacks that key is
        // inflated again instead of being cast.
        if (convertView == null || convertView.getTag(R.layout.platform_more_item) == null) {
            convertView = inflater.inflate(R.layout.platform_more_item, null);
            holder = new PlatformMoreHolder();
            holder.titleView = convertView.findViewById(R.id.platform_title);
            holder.iconView = convertView.findViewById(R.id.platform_icon);
            holder.msgView = convertView.findViewById(R.id.platform_msg);
            holder.stateView = convertView.findViewById(R.id.platform_indicator_state);
            convertView.setTag(R.layout.platform_more_item, holder);
        } else {
            holder = (PlatformMoreHolder) convertView.getTag(R.layout.platform_more_item);
        }

        // 订阅状态
        if (dataList.get(position).getIssubscribed() == 0) {
            // An issubscribed value of 0 means not subscribed. That branch passes a resolved theme
            // color, while the subscribed branch passes a color resource id; applyButtonStyle
            // reads colorRes according to isGraySty.
            applyButtonStyle(holder.stateView, context.getString(R.string.subscribe), false, TemplateManager.getGradientThemeColor(context)[1]);
        } else {
            applyButtonStyle(holder.stateView, context.getString(R.string.booked), true, R.color.color_cccccc);
        }

        holder.titleView.setText(dataList.get(position).getName());
        if(showDesc) {
            holder.msgView.setText(dataList.get(position).getDesc());
        }else{
            // The count is shown only when getIssubscribeNum is 1 and the sum is not zero. For
            // example, a sum of 12 is formatted into the count string, while a sum of 0 leaves the
            // line blank.
            if (dataList.get(position).getIssubscribeNum() == 1) {
                // 获取订阅人数
                String msg = context.getString(R.string.platform_subcription_sum);
                int  sum = dataList.get(position).getSubscribeNum();
                if(sum == 0){
                    holder.msgView.setText("");
                }else{
                    msg = String.format(msg, sum);
                    holder.msgView.setText(msg);
                }
            } else {
                holder.msgView.setText("");
            }
        }


        // The listener is read when the button is clicked, not when the row is bound, so a
        // listener set after binding still receives clicks.
        holder.stateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSubscribeClick(position, dataList.get(position));
                }
            }
        });
        if (dataList.get(position).getAvatar() != null) {
            ImageLoader.getInstance().displayImage(dataList.get(position).getAvatar(), holder.iconView, ImageOptionsUtils.getListOptions(16));
        } else {
            // Clearing the image stops a recycled row from keeping the previous entry's avatar.
            holder.iconView.setImageDrawable(null);
        }
        return convertView;
    }

    /**
     * colorRes is a color resource id when isGraySty is true and an already resolved color int
     * when it is false. The button background must be a GradientDrawable, because it is cast to
     * one before its stroke is set.
     */
    private void applyButtonStyle(TextView btn, String text, boolean isGraySty, int colorRes) {
        btn.setText(text);
        if (isGraySty) {
            DrawableUtil.setStrokeColor((GradientDrawable) btn.getBackground(), (int) context.getResources().getDimension(R.dimen.DIMEN_1DP),context.getResources().getColor(colorRes));
            btn.setTextColor(context.getResources().getColor(colorRes));
        } else {
            btn.setTextColor(colorRes);
            DrawableUtil.setStrokeColor((GradientDrawable) btn.getBackground(), (int) context.getResources().getDimension(R.dimen.DIMEN_1DP), colorRes);
        }
    }

    private class PlatformMoreHolder {
        private TextView titleView, msgView, stateView;
        private ImageView iconView;
    }

    /**
     * 订阅监听器
     */
    public interface OnPlatformSubscribeListener {
        public void onSubscribeClick(int index, PlatformDetailEntity data);
    }

    public void setListener(OnPlatformSubscribeListener listener) {
        this.listener = listener;
    }
}
