/*
 * Adapts news items into slide views, inflating one layout per slide and binding its title and
 * thumbnail. The click listener held at creation time is passed to each holder, which reports
 * clicks to it.
 */
package app.poa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.adapters.BaseRecyclerAdapter;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.wondertek.cj_yun.R;
import support.app.common.image.ImageLoadUtils;

public class SlideNewsAdapter extends BaseRecyclerAdapter<NewItem> {

    public SlideNewsAdapter(Context context) {
        // onCreateViewHolder inflates with this context.
        this.context = context;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        SlideViewHolder slideViewHolder = (SlideViewHolder) holder;
        NewItem data = dataList.get(position);
        // A null entry binds nothing, so a reused holder keeps its previous title and image.
        if (data == null) {
            return;
        }
        slideViewHolder.titleView.setText(data.getTitle());
        // The image is loaded from the item's thumb with list display options.
        ImageLoadUtils
                .displayImage(data.getThumb(), slideViewHolder.imageView,
                        ImageOptionsUtils.getListOptions(15));
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching applies the parent's layout params while
        // leaving attachment to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.poa_slide_view_item, parent, false);
        // Each holder gets the listener set at creation, so setting a new one later does not reach
        // holders already made.
        return new SlideViewHolder(view, clickListener);
    }

    /**
     * Passed to holders as they are created; it may be null if never set.
     */
    protected OnItemClickListener clickListener;

    public void setClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Holds the slide's image and title views, found once in the inflated item layout.
     */
    public class SlideViewHolder extends BaseViewHolder {

        private ImageView imageView;
        private TextView titleView;

        public SlideViewHolder(View view, OnItemClickListener clickListener) {
            super(view, clickListener);
            imageView = view.findViewById(R.id.poa_slide_image);
            titleView = view.findViewById(R.id.poa_slide_title);
        }
    }
}
