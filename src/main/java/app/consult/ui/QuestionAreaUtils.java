/*
 * Builds and binds selectable area tags in a RecyclerView. Each holder shows a
 * ConsultQuestionAreaEntity's name. A selected entity gets a theme-colored background and white
 * text, and an unselected one gets the shape_rectangle_dedede_corners_2 background and dark text.
 * bindViewHolderWithWidth also forces a single line and a computed width.
 */
package app.consult.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.consult.entity.ConsultQuestionAreaEntity;
import com.drabetro.ctmediacloud.util.DeviceUtils;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.wondertek.cj_yun.R;

public class QuestionAreaUtils {

    public static RecyclerViewWithHeaderFooter.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.consult_question_area_item_view, parent, false);
        return new QuestionAreaViewHolder(parent.getContext(), itemView);
    }

    public static void bindViewHolder(RecyclerViewWithHeaderFooter.ViewHolder holder, ConsultQuestionAreaEntity item) {
        // Holders must come from createViewHolder, or the cast fails.
        QuestionAreaViewHolder viewHolder = (QuestionAreaViewHolder) holder;
        viewHolder.bind(item);
    }

    public static void bindViewHolderWithWidth(RecyclerViewWithHeaderFooter.ViewHolder holder, ConsultQuestionAreaEntity item, int layoutType) {
        QuestionAreaViewHolder viewHolder = (QuestionAreaViewHolder) holder;
        viewHolder.bindWithWidth(item, layoutType);
    }

    public static class QuestionAreaViewHolder extends RecyclerViewWithHeaderFooter.ViewHolder {

        private Context context;
        private TextView nameText;

        public QuestionAreaViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            nameText = itemView.findViewById(R.id.tv_name);
        }

        public void bindWithWidth(ConsultQuestionAreaEntity itemData, int layoutType) {
            // bind runs first to set text and colors; the single-line mode and width are then
            // applied on top.
            bind(itemData);
            nameText.setSingleLine(true);
            // Screen width minus 15dp on each side and five 10dp gaps. On a 1080px screen with
            // 15dp = 45px and 10dp = 30px, this gives 1080 - 90 - 150 = 840px. The value is
            // written into the existing params and used at the next layout.
            int width = (int) (DeviceUtils.getScreenWidth(context) - context.getResources().getDimension(R.dimen.DIMEN_15DP) * 2 - context.getResources().getDimension(R.dimen.DIMEN_10DP) * 5);
            nameText.getLayoutParams().width = width;
        }

        public void bind(ConsultQuestionAreaEntity itemData) {
            nameText.setText(itemData.getName());

            // Both backgrounds are built on every bind. mutate gives this view its own copy of the
            // resource drawable, so changes to it do not affect other views using the same
            // resource.
            GradientDrawable defaultDrawable = ShapeUtils.createRectangleGradientDrawable(context.getResources().getDimensionPixelSize(R.dimen.DIMEN_2DP), ActivityUtils.getThemeColor(context));
            Drawable normalDrawable = context.getResources().getDrawable(R.drawable.shape_rectangle_dedede_corners_2).mutate();
            // 选中状态
            if (itemData.isSelected()) {
                nameText.setBackgroundDrawable(defaultDrawable);
                nameText.setTextColor(context.getResources().getColor(R.color.color_ffffff));
            }
            // 未选中的状态
            else {
                nameText.setBackgroundDrawable(normalDrawable);
                nameText.setTextColor(context.getResources().getColor(R.color.color_333333));
            }
        }
    }
}
