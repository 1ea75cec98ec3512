/*
 * Shows locally picked media in an editable list, where each item carries a delete control. Type 3
 * items get a BrokeAudioView; every other type shares one inflated image layout, and type 4 also
 * shows a play-icon tag over the thumbnail. Deletes from both kinds of holder report the clicked
 * view and the holder's current position to an optional ItemActionListener. Image cells are sized
 * by setItemLayout to a third of the usable screen width at a 4:3 ratio. The holder listener is
 * only handed to image holders when they are created, so it needs to be set before the list is
 * first laid out.
 */
package app.broke.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.adapters.BaseRecyclerAdapter;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.broken.entities.BrokeMediaIndex;
import com.drabetro.cloud.broken.views.BrokeAudioView;
import com.drabetro.ctmediacloud.util.DeviceUtils;
import com.cmstopcloud.librarys.utils.BgTool;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wondertek.cj_yun.R;

import support.app.common.image.ImageLoadUtils;

public class BrokeMediaAdapter extends BaseRecyclerAdapter<BrokeMediaIndex> {

    /**
     * Read only in onCreateViewHolder, so holders created before setHolderListener is called keep
     * whatever value was current at creation.
     */
    protected OnItemClickListener holderListener;

    public BrokeMediaAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {

        // Types 3 and 4 map to themselves; any other media type, including unknown values, falls
        // through to 2 and is drawn as a plain image.
        if (dataList.get(position).getType() == 3) {
            return 3;
        } else if (dataList.get(position).getType() == 4) {
            return 4;
        }
        return 2;
    }

    public void setHolderListener(OnItemClickListener listener) {
        this.holderListener = listener;
    }

    @Override
    public BaseRecyclerAdapter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only type 3 builds an audio holder, so the casts to AudioViewHolder and ImageViewHolder
        // in onBindViewHolder line up with the types chosen here.
        if (viewType == 3) {
            BrokeAudioView audioView = new BrokeAudioView(context);
            return new AudioViewHolder(audioView);
        } else {
            View view = View.inflate(context, R.layout.broke_edit_image_or_video_item, null);
            return new ImageViewHolder(view, holderListener);
        }
    }


    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 3:
                final String path = "file://" + dataList.get(position).getPath();
                AudioViewHolder audioViewHolder = (AudioViewHolder) holder;
                audioViewHolder.audioView.bindAudio(path, dataList.get(position).getAudioTime(), false);
                audioViewHolder.audioView.setOnDeleteAudioClickListener(new BrokeAudioView.OnDeleteAudioClickListener() {
                    @Override
                    public void onDeleteAudioClick(View view) {
                        if(itemActionListener != null) {
                            // The position is read from the holder when the click happens rather
                            // than captured at bind time, so it follows the holder's place in the
                            // adapter at that moment.
                            itemActionListener.onItemAction(view, holder.getAdapterPosition());
                        }
                    }
                });
                break;
            case 4:
                ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
                setItemLayout(imageViewHolder.itemLayout);
                // Video items show the centre tag with a white play icon; the default branch
                // explicitly hides it for plain images.
                imageViewHolder.tagLayout.setVisibility(View.VISIBLE);
                BgTool.setTextColorAndIcon(context, imageViewHolder.picTextView, R.string.text_icon_play, R.color.color_ffffff, true);
                // Video thumbnails go straight through ImageLoader, while plain images below go
                // through ImageLoadUtils with a loading placeholder drawable.
                ImageLoader.getInstance().displayImage("file://" + dataList.get(position).getPath(), imageViewHolder.thumbView, ImageOptionsUtils.getListOptions(1));
                imageViewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(itemActionListener != null) {
                            itemActionListener.onItemAction(v, holder.getAdapterPosition());
                        }
                    }
                });
                break;
            default:
                ImageViewHolder picViewHolder = (ImageViewHolder) holder;
                setItemLayout(picViewHolder.itemLayout);
                picViewHolder.tagLayout.setVisibility(View.GONE);
                ImageLoadUtils.displayImage(context, "file://" + dataList.get(position).getPath(), picViewHolder.thumbView, R.drawable.loading_more_default_bg, ImageOptionsUtils.getListOptions(1));
                picViewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(itemActionListener != null) {
                            itemActionListener.onItemAction(v, holder.getAdapterPosition());
                        }
                    }
                });
                break;
        }
    }

    private void setItemLayout(View view) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Usable width is the screen width minus twice the sum of the two dimensions. With a
        // 1080px screen and dimensions resolving to 45px and 10px: 1080 - (45 + 10) * 2 = 970,
        // itemWidth = (int)(970 / 3.0) = 323, height = 323 / 4 * 3 = 80 * 3 = 240, since integer
        // division runs before the multiply.
        int width = (int) (DeviceUtils.getScreenWidth(context) - (context.getResources().getDimension(R.dimen.DIMEN_15DP) + context.getResources().getDimension(R.dimen.DIMEN_3D5P)) * 2);
        int itemWidth = (int) (width / 3.0f);
        layoutParams.width = itemWidth;
        layoutParams.height = itemWidth / 4 * 3;
        // The right margin reuses the gap dimension taken out of the width above, and the bottom
        // margin spaces the rows.
        layoutParams.setMargins(0, 0, (int) context.getResources().getDimension(R.dimen.DIMEN_3D5P), (int) context.getResources().getDimension(R.dimen.DIMEN_10DP));
        view.setLayoutParams(layoutParams);
    }

    /**
     * The whole item view is the BrokeAudioView itself, and no click listener is passed to the
     * base holder.
     */
    public static class AudioViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        public BrokeAudioView audioView;

        public AudioViewHolder(View view) {
            super(view, null);
            audioView = (BrokeAudioView) view;
        }
    }

    public static class ImageViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        public ImageView thumbView;
        public ImageView deleteView;
        public RelativeLayout itemLayout;
        public RelativeLayout tagLayout;
        public TextView picTextView;

        /**
         * Child views are looked up once by id here and reused on each bind; the listener goes to
         * the base holder.
         */
        public ImageViewHolder(View v, OnItemClickListener listener) {
            super(v, listener);
            this.thumbView = v.findViewById(R.id.iv_thumb);
            this.deleteView = v.findViewById(R.id.iv_delete);
            this.itemLayout = v.findViewById(R.id.rl_image_item);
            this.tagLayout = v.findViewById(R.id.news_item_center_tag);
            this.picTextView = v.findViewById(R.id.news_item_center_pic);
        }
    }

    /**
     * Optional: every delete handler checks it for null before calling.
     */
    private ItemActionListener itemActionListener;

    public void setItemActionListener(ItemActionListener itemActionListener) {
        this.itemActionListener = itemActionListener;
    }

    /**
     * Receives the clicked view and the holder's adapter position at click time.
     */
    public interface ItemActionListener {
        void onItemAction(View view, int position);
    }
}
