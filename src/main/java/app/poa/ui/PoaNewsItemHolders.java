/*
 * Chooses, creates and binds list rows for account news items, in two layouts: a row with a
 * picture on the right and a row with three gallery images. getItemStyle maps an item to style 0
 * or 1 from its thumbnail ratio, and createViewHolder turns that style into a layout.
 * bindViewHolder works the style out again to cast the holder, so the adapter must pass
 * getItemStyle's result as the view type. The right-picture holder also moves its bottom row after
 * layout, depending on whether there is a thumbnail and how many lines the title takes.
 * openNewsDetail starts the detail screen for an item with a transition keyed to that item.
 */
package app.poa.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.drabetro.cloud.politicalofficialaccount.activity.POANewsDetailActivity;
import com.drabetro.cloud.politicalofficialaccount.entity.POAInfoItemEntity;
import com.drabetro.cloud.politicalofficialaccount.view.POAListAttentionView;
import com.drabetro.cloud.politicalofficialaccount.view.POANewsItemBottomView;
import com.drabetro.cloud.views.FiveNewsItemCenterView;
import com.drabetro.cloud.views.FiveNewsItemTopView;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.wondertek.cj_yun.R;

import app.utils.ItemTransitionHelper;

/**
 * 政务号新闻Item
 */
public class PoaNewsItemHolders {

    /**
     * Any nonzero thumb ratio selects style 1, the right-picture row; a ratio of zero selects
     * style 0, the gallery row.
     */
    public static int getItemStyle(POAInfoItemEntity entity) {
        if (entity.getThumb_ratio() != 0) {
            return 1;
        }
        return 0;
    }

    public static RecyclerViewWithHeaderFooter.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Any nonzero view type gets the right-picture layout, so only 0 gives the gallery layout.
        if (viewType != 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.poa_view_news_item_right, parent, false);
            return new RightPicNewsItemViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.poa_news_item_sytle_gallery_pic, parent, false);
        return new GalleryNewsItemViewHolder(view);
    }

    public static void bindViewHolder(RecyclerViewWithHeaderFooter mHeaderFooter, RecyclerViewWithHeaderFooter.ViewHolder holder, POAInfoItemEntity entity) {
        // The holder's class must match the style worked out here, or the cast throws a
        // ClassCastException.
        if (getItemStyle(entity) != 0) {
            RightPicNewsItemViewHolder rightPicNewsItemViewHolder = (RightPicNewsItemViewHolder) holder;
            rightPicNewsItemViewHolder.bind(mHeaderFooter, entity);
        } else {
            GalleryNewsItemViewHolder galleryNewsItemViewHolder = (GalleryNewsItemViewHolder) holder;
            galleryNewsItemViewHolder.bind(mHeaderFooter, entity);
        }
    }

    public static void openNewsDetail(Context context, POAInfoItemEntity entity, View view) {
        // The transition is keyed by the content id turned into a string, the same id passed to
        // the detail activity as "contentid".
        ItemTransitionHelper.prepareTransition(context, view, "" + entity.getContentid());
        Intent intent = new Intent(context, POANewsDetailActivity.class);
        intent.putExtra("contentid", entity.getContentid());
        intent.putExtra("pageSource", entity.getPageSource());
        context.startActivity(intent);
        AnimationUtil.setActivityAnimation(context, 0);
    }

    public static class RightPicNewsItemViewHolder extends RecyclerViewWithHeaderFooter.ViewHolder {
        private FiveNewsItemTopView topView;
        private FiveNewsItemCenterView rightPicView;
        private POANewsItemBottomView bottomView;
        private POAListAttentionView attentionView;

        public RightPicNewsItemViewHolder(View itemView) {
            super(itemView);
            topView = itemView.findViewById(R.id.poa_news_item_top);
            rightPicView = itemView.findViewById(R.id.poa_news_item_right_pic);
            bottomView = itemView.findViewById(R.id.poa_news_item_bottom);
            attentionView = itemView.findViewById(R.id.poa_attention_view);
        }

        public void bind(RecyclerViewWithHeaderFooter mHeaderFooter, POAInfoItemEntity entity) {
            topView.bindData(entity);
            // The centre and bottom views are given the list and this holder as well as the
            // entity.
            rightPicView.bindData(mHeaderFooter, entity, this);
            bottomView.bindData(mHeaderFooter, entity, this);
            attentionView.bindData(entity);
            // The bottom row's layout params are changed in place and then applied again, because
            // a recycled holder still carries the rules set for its previous item.
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomView.getLayoutParams();
            // Without a thumbnail, the bottom row goes 25dp below the title. The rules from the
            // picture case are cleared by setting their anchor to 0.
            if (TextUtils.isEmpty(entity.getThumb())) {
                layoutParams.topMargin = bottomView.getContext().getResources().getDimensionPixelSize(R.dimen.DIMEN_25DP);
                layoutParams.addRule(RelativeLayout.BELOW, R.id.poa_news_item_top);
                layoutParams.addRule(RelativeLayout.LEFT_OF, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            } else {
                // The title's line count is only known after layout, so this choice is put off
                // with post until topView has been laid out.
                topView.post(new Runnable() {
                    @Override
                    public void run() {
                        // A title of one or two lines leaves room beside the picture, so the
                        // bottom row sits to its left, against the parent's bottom. Three or more
                        // lines push the row below the picture, with a 5dp margin.
                        if (topView.getLineCount() < 3) {
                            layoutParams.topMargin = 0;
                            layoutParams.addRule(RelativeLayout.BELOW, 0);
                            layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.poa_news_item_right_pic);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        } else {
                            layoutParams.addRule(RelativeLayout.LEFT_OF, 0);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                            layoutParams.topMargin = bottomView.getContext().getResources().getDimensionPixelSize(R.dimen.DIMEN_5DP);
                            layoutParams.addRule(RelativeLayout.BELOW, R.id.poa_news_item_right_pic);
                        }
                        bottomView.setLayoutParams(layoutParams);
                    }
                });
            }
            // The params are applied at once as well. In the thumbnail case, this first pass keeps
            // the rules the params already hold until the posted runnable replaces them.
            bottomView.setLayoutParams(layoutParams);
        }
    }

    public static class GalleryNewsItemViewHolder extends RecyclerViewWithHeaderFooter.ViewHolder {
        private FiveNewsItemTopView topView;
        private FiveNewsItemCenterView galleryView1;
        private FiveNewsItemCenterView galleryView2;
        private FiveNewsItemCenterView galleryView3;
        private POANewsItemBottomView bottomView;
        private POAListAttentionView attentionView;

        public GalleryNewsItemViewHolder(View itemView) {
            super(itemView);
            topView = itemView.findViewById(R.id.poa_news_item_top);
            galleryView1 = itemView.findViewById(R.id.poa_news_item_gallery1);
            galleryView2 = itemView.findViewById(R.id.poa_news_item_gallery2);
            galleryView3 = itemView.findViewById(R.id.poa_news_item_gallery3);
            bottomView = itemView.findViewById(R.id.poa_news_item_bottom);
            attentionView = itemView.findViewById(R.id.poa_attention_view);
        }

        public void bind(RecyclerViewWithHeaderFooter mHeaderFooter, POAInfoItemEntity entity) {
            topView.bindData(entity);
            // All three gallery slots are bound from the same entity, list and holder.
            galleryView1.bindData(mHeaderFooter, entity, this);
            galleryView2.bindData(mHeaderFooter, entity, this);
            galleryView3.bindData(mHeaderFooter, entity, this);
            bottomView.bindData(mHeaderFooter, entity, this);
            attentionView.bindData(entity);
        }
    }
}
