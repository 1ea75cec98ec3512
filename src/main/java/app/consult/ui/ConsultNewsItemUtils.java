/*
 * Renders consultation list rows and opens their detail screens. NewsItemViewHolder binds a
 * ConsultNewsItem into top, picture and bottom subviews. It then repositions the bottom view
 * according to whether a cover exists and how many lines the top view takes. applyStatusStyle and
 * getStatusText turn an integer status into a label with a matching color. openDetail starts one
 * of two detail screens with a transition keyed by content id.
 */
package app.consult.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.consult.activity.ConsultTwoDetailActivity;
import com.drabetro.cloud.consult.entity.ConsultNewsItem;
import com.drabetro.cloud.consult.view.ConsultNewsItemBottomView;
import com.drabetro.cloud.consult.view.ConsultNewsItemTopView;
import com.drabetro.cloud.politicalofficialaccount.activity.POAConsultDetailActivity;
import com.drabetro.cloud.views.FiveNewsItemCenterView;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.wondertek.cj_yun.R;

import app.utils.ItemTransitionHelper;

public class ConsultNewsItemUtils {

    public static View inflateRightItem(Context context) {
        // Inflated with a null parent, so the root's layout_ attributes are not applied; the
        // view's size comes only from params set when it is added.
        return LayoutInflater.from(context).inflate(R.layout.consult_view_news_item_right, null);
    }

    public static RecyclerViewWithHeaderFooter.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false keeps the root's layout params and leaves
        // attaching the view to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.consult_view_news_item_right, parent, false);
        return new NewsItemViewHolder(view);
    }

    public static void bindViewHolder(RecyclerViewWithHeaderFooter.ViewHolder holder, ConsultNewsItem item) {
        NewsItemViewHolder viewHolder = (NewsItemViewHolder) holder;
        viewHolder.bind(item);
    }

    public static void openDetail(Context context, ConsultNewsItem item, View view) {
        Intent intent;
        // Politics type 2 opens POAConsultDetailActivity, and any other value opens
        // ConsultTwoDetailActivity. The transition name gets a matching prefix, so content id 42
        // becomes "POA_CONSULT42" or "CONSULT42".
        if (item.getPolitics_type() == 2) {
            ItemTransitionHelper.prepareTransition(context, view, "POA_CONSULT" + item.getContentid());
            intent = new Intent(context, POAConsultDetailActivity.class);
        } else {
            ItemTransitionHelper.prepareTransition(context, view, "CONSULT" + item.getContentid());
            intent = new Intent(context, ConsultTwoDetailActivity.class);
        }
        intent.putExtra("contentId", item.getContentid());
        context.startActivity(intent);
        AnimationUtil.setActivityAnimation(context, 0);
    }

    public static void applyStatusStyle(Context context, TextView statusText, int status) {
        String statusContent = getStatusText(context, status);
        int textColor;
        float borderWidth = context.getResources().getDimension(R.dimen.DIMEN_1DP);
        int bgColor = context.getResources().getColor(R.color.color_ffffff);
        int roundRadius = (int) context.getResources().getDimension(R.dimen.DIMEN_D5P);
        // Statuses share colors in groups: 0 and 4 get one color, and 1, 5 and 6 get another.
        // Statuses 2 and 3 each get their own color, and any other value gets a grey from the
        // player library's resources.
        switch (status) {
            case 0:
            case 4:
                textColor = context.getResources().getColor(R.color.color_ff7056);
                break;
            case 1:
            case 5:
            case 6:
                textColor = context.getResources().getColor(R.color.color_21cc9d);
                break;
            case 2:
                textColor = context.getResources().getColor(R.color.color_ffbf00);
                break;
            case 3:
                textColor = context.getResources().getColor(R.color.color_aaaaaa);
                break;
            default:
                textColor = context.getResources().getColor(com.zt.player.R.color.color_999999);
        }
        // The text color is reused for the border over a white fill, so the badge outline always
        // matches its label. The 1dp border width is truncated to whole pixels.
        Drawable gradientDrawable = ShapeUtils.createRectangleGradientDrawableWithBorder(roundRadius, bgColor, textColor, (int) borderWidth);
        statusText.setBackgroundDrawable(gradientDrawable);
        statusText.setText(statusContent);
        statusText.setTextColor(textColor);
    }

    /**
     * Each status from 0 to 6 has its own string. Any other value, negatives included, falls back
     * to pending_treatment, which applyStatusStyle pairs with its default grey.
     */
    public static String getStatusText(Context context, int status) {
        String statusStr;
        switch (status) {
            case 0:
                statusStr = context.getString(R.string.pending_audit);
                break;
            case 1:
                statusStr = context.getString(R.string.have_audit);
                break;
            case 2:
                statusStr = context.getString(R.string.in_process);
                break;
            case 3:
                statusStr = context.getString(R.string.poa_consult_finished);
                break;
            case 4:
                statusStr = context.getString(R.string.deal_not);
                break;
            case 5:
                statusStr = context.getString(R.string.poa_consult_transferred);
                break;
            case 6:
                statusStr = context.getString(R.string.have_reply);
                break;
            default:
                statusStr = context.getString(R.string.pending_treatment);
                break;
        }
        return statusStr;
    }

    public static class NewsItemViewHolder extends RecyclerViewWithHeaderFooter.ViewHolder {

        private ConsultNewsItemTopView topView;
        private FiveNewsItemCenterView centerPicView;
        private ConsultNewsItemBottomView bottomView;

        public NewsItemViewHolder(View itemView) {
            super(itemView);
            topView = itemView.findViewById(R.id.consult_news_item_top);
            centerPicView = itemView.findViewById(R.id.consult_news_item_right_pic);
            bottomView = itemView.findViewById(R.id.consult_news_item_bottom);
        }

        public void bind(ConsultNewsItem item) {
            // Subviews are bound first so the top view holds the item's text before its line count
            // is checked below.
            topView.bindItem(item);
            centerPicView.bindData(null, item, this);
            bottomView.bindItem(item, this);
            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomView.getLayoutParams();
            // 没有封面
            if (TextUtils.isEmpty(item.getThumb())) {
                // Without a cover, the bottom view sits 25dp under the top view. Passing 0 to
                // addRule removes LEFT_OF and ALIGN_PARENT_BOTTOM, which a recycled holder may
                // still carry from a row with a cover.
                params.topMargin = bottomView.getResources().getDimensionPixelSize(R.dimen.DIMEN_25DP);
                // 在这里去除对pic的依赖，放在标题下方
                params.addRule(RelativeLayout.BELOW, R.id.consult_news_item_top);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                params.addRule(RelativeLayout.LEFT_OF, 0);
            } else {
                // The line count is only reliable after layout, so the check is posted to run
                // later. It mutates the same params object and sets it again to request a new
                // layout.
                topView.post(new Runnable() {
                    @Override
                    public void run() {
                        // 重调layout
                        if (topView.getLineCount() < 3) { //靠左
                            // With fewer than three lines, the bottom view goes left of the
                            // picture and is pinned to the parent bottom. With three or more
                            // lines, it goes below the picture with a 5dp gap.
                            params.addRule(RelativeLayout.BELOW, 0);
                            params.addRule(RelativeLayout.LEFT_OF, R.id.consult_news_item_right_pic);
                            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        } else {// 放在centerPic下方
                            params.addRule(RelativeLayout.LEFT_OF, 0);
                            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                            params.topMargin = bottomView.getResources().getDimensionPixelSize(R.dimen.DIMEN_5DP);
                            params.addRule(RelativeLayout.BELOW, R.id.consult_news_item_right_pic);
                        }
                        bottomView.setLayoutParams(params);
                    }
                });
            }
            // Applied right away, so the no-cover rules, or the current rules for a cover row,
            // hold until the posted adjustment runs.
            bottomView.setLayoutParams(params);
            bottomView.setVisibility(View.VISIBLE);
        }
    }
}
