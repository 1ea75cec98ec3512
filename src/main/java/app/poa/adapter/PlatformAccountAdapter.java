/*
 * Binds account rows for a list view: name, avatar, a subscribe button styled by subscription
 * state, and a message line. The message line shows the description or the subscriber count. A tap
 * on the button is forwarded with the row position and item to the registered
 * OnSubscribeClickListener. Holders are cached in the row view's tag under the layout id.
 */
package app.poa.adapter;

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
import com.drabetro.cloud.politicalofficialaccount.entity.POADetailEntity;
import com.wondertek.cj_yun.R;
import app.util.DrawableUtil;
import support.app.common.image.ImageLoadUtils;

import java.util.List;

public class PlatformAccountAdapter extends BaseEntityAdapter<POADetailEntity> {

    private LayoutInflater inflater;

    /**
     * When true the message line shows the description; otherwise it shows the subscriber-count
     * text.
     */
    private boolean showDesc;

    public void setShowDesc(boolean show) {
        this.showDesc = show;
    }

    public PlatformAccountAdapter(Context context, List<POADetailEntity> list) {
        init(context, list);
    }

    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The inflater is created once, on the first row bound.
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        // A recycled view lacking this tag is inflated anew rather than cast, so only views built
        // here are reused.
        if (convertView == null || convertView.getTag(R.layout.platform_more_item) == null) {
            convertView = inflater.inflate(R.layout.platform_more_item, null);
            holder = new ViewHolder();
            holder.titleView = convertView.findViewById(R.id.platform_title);
            holder.iconView = convertView.findViewById(R.id.platform_icon);
            holder.msgView = convertView.findViewById(R.id.platform_msg);
            holder.stateView = convertView.findViewById(R.id.platform_indicator_state);
            convertView.setTag(R.layout.platform_more_item, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.layout.platform_more_item);
        }
        // issubscribed 0 shows the subscribe text in the theme gradient's second color as a raw
        // color value; any other value shows the booked text in a grey color resource.
        if (dataList.get(position).getIssubscribed() == 0) {
            styleStateView(holder.stateView, context.getString(R.string.subscribe), false, TemplateManager.getGradientThemeColor(context)[1]);
        } else {
            styleStateView(holder.stateView, context.getString(R.string.booked), true, R.color.color_cccccc);
        }
        holder.titleView.setText(dataList.get(position).getName());
        if (showDesc) {
            holder.msgView.setText(dataList.get(position).getDesc());
        } else {
            // The count shows only when issubscribeNum is 1 and the count is non-zero: a count of
            // 0 leaves the line empty, while 12 fills the format string with 12.
            if (dataList.get(position).getIssubscribeNum() == 1) {
                String base = context.getString(R.string.platform_subcription_sum);
                int num = dataList.get(position).getSubscribeNum();
                String res;
                if (num == 0) {
                    res = "";
                } else {
                    res = String.format(base, num);
                }
                holder.msgView.setText(res);
            } else {
                holder.msgView.setText("");
            }
        }
        // The listener is replaced on every bind, so a reused view reports its current position.
        holder.stateView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onSubscribeClick(position, dataList.get(position));
                }
            }
        });
        // A null avatar clears the image so a reused row does not keep the previous one.
        if (dataList.get(position).getAvatar() != null) {
            ImageLoadUtils.displayImage(dataList.get(position).getAvatar(), holder.iconView, ImageOptionsUtils.getListOptions(16));
        } else {
            holder.iconView.setImageDrawable(null);
        }
        return convertView;
    }


    /**
     * colorIsResource tells whether color is a resource id to resolve or a ready color value. Text
     * and a 1dp stroke get the same color. The background must be a GradientDrawable, or the cast
     * throws.
     */
    private void styleStateView(TextView view, String text, boolean colorIsResource, int color) {
        view.setText(text);
        if (colorIsResource) {
            DrawableUtil.setStrokeColor(
                    (GradientDrawable) view.getBackground(),
                    (int) context.getResources().getDimension(R.dimen.DIMEN_1DP),
                    context.getResources().getColor(color)
            );
            view.setTextColor(context.getResources().getColor(color));
        } else {
            view.setTextColor(color);
            DrawableUtil.setStrokeColor(
                    (GradientDrawable) view.getBackground(),
                    (int) context.getResources().getDimension(R.dimen.DIMEN_1DP),
                    color
            );
        }
    }

    private OnSubscribeClickListener clickListener;

    public void setClickListener(OnSubscribeClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Receives taps on a row's subscribe button.
     */
    public interface OnSubscribeClickListener {
        void onSubscribeClick(int position, POADetailEntity item);
    }

    private class ViewHolder {
        private TextView titleView;
        private ImageView iconView;
        private TextView msgView;
        private TextView stateView;
    }
}
