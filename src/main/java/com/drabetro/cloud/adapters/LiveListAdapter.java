/*
 * Binds live-stream NewItem entries into RecyclerView rows. onCreateViewHolder inflates a row and
 * passes it the current click listener, and onBindViewHolder looks up the item in the inherited
 * dataList and hands it to the holder's bindData. Each holder sizes its thumbnail once, when it is
 * created: screen width minus two 15-dp margins, at 16:9. On each bind it fills the tag and time
 * text from the item's start status. Call setItemClickListener before rows are created, because
 * each holder keeps the listener it received at creation.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.ctmediacloud.util.DeviceUtils;
import com.wondertek.cj_yun.R;

import support.app.common.image.ImageLoadUtils;

/**
 * 直播列表适配器
 */
public class LiveListAdapter extends BaseRecyclerAdapter<NewItem> {
    private OnItemClickListener itemClickListener;

    public LiveListAdapter(Context context) {
        // The context field is inherited from BaseRecyclerAdapter; row inflation and every
        // resource lookup in the holder read it.
        this.context = context;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        NewItem data = dataList.get(position);
        ((LiveItemViewHolder) holder).bindData(data);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot uses parent only for layout params; the RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_rong_mei, parent, false);
        return new LiveItemViewHolder(view, itemClickListener);
    }

    class LiveItemViewHolder extends BaseViewHolder {
        private ImageView thumbView;
        private TextView titleView;
        private TextView timeView;
        private TextView tagView;

        public LiveItemViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView, listener);
            thumbView = itemView.findViewById(R.id.iv_img);
            titleView = itemView.findViewById(R.id.tv_title);
            timeView = itemView.findViewById(R.id.tv_time);
            tagView = itemView.findViewById(R.id.tv_tag);
            // Example: a 1080 px screen with DIMEN_15 resolving to 45 px gives 1080 - 90 = 990. If
            // the dimen lookup fails, dpx returns 0 and the thumbnail spans the full screen width.
            int width = DeviceUtils.getScreenWidth(context) - dpx(15) * 2;
            ViewGroup.LayoutParams params = thumbView.getLayoutParams();
            params.width = width;
            // Dividing before multiplying truncates first: 990 / 16 = 61, then 61 * 9 = 549, a few
            // pixels under the exact 16:9 height.
            params.height = width / 16 * 9;
        }

        private void bindData(NewItem item) {
            // A null item returns early, so a recycled row keeps whatever the previous bind put in
            // it.
            if (item == null) {
                return;
            }
            ImageLoadUtils.displayImage(item.getThumb(), thumbView, ImageOptionsUtils.getListOptions(15));
            titleView.setText(item.getTitle());
            int status = item.getLive_is_start();
            // Status 0 shows the start time, 1 and 2 show the end time. Any other value leaves the
            // tag and time views as the last bind left them.
            switch (status) {
                case 0://直播未开始
                    tagView.setBackground(context.getResources().getDrawable(R.drawable.shangyue_live_begin_start));
                    tagView.setText(context.getString(R.string.lan_yue_live_begin_start));
                    timeView.setText(item.getLive_starttime() + context.getString(R.string.start));
                    break;
                case 1://正在直播中
                    tagView.setBackground(context.getResources().getDrawable(R.drawable.shangyue_live));
                    tagView.setText(context.getString(R.string.shangyue_living));
                    timeView.setText(item.getLive_endtime() + context.getString(R.string.end));
                    break;
                case 2://直播结束
                    tagView.setBackgroundColor(context.getResources().getColor(R.color.color_80333333));
                    tagView.setText(context.getString(R.string.is_end));
                    timeView.setText(item.getLive_endtime() + context.getString(R.string.end));
                    break;
            }
        }

        /**
         * Looks up a dimen resource by its name, "DIMEN_" plus dp, in the app package. If none
         * exists, the id is 0 and getDimensionPixelSize throws; the exception is caught and 0 is
         * returned.
         */
        protected int dpx(int dp) {
            Resources resources = context.getResources();
            int id = resources.getIdentifier("DIMEN_" + dp, "dimen", context.getPackageName());
            try {
                return resources.getDimensionPixelSize(id);
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }
    }
}
