/*
 * Shows a ranking list in which the top entry has its own layout and each later entry shows its
 * rank number. getItemViewType turns a position into either the marker 111 or a rank.
 * onCreateViewHolder picks the holder from that value, and onBindViewHolder casts by position and
 * passes the rank on, so the three methods must agree about position 0. The top entry's rate is
 * prefixed with a label that starts as the satisfaction string and can be replaced through
 * setLabel.
 */
package app.poa.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.politicalofficialaccount.entity.POARankItem;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.cmstopcloud.librarys.views.refresh.RefreshListenerHost;
import com.wondertek.cj_yun.R;

public class PoaRankAdapter extends RefreshListenerHost<POARankItem>
{
    /**
     * Read only in RankFirstHolder.bindItem, so a change shows in the first row once that row is
     * bound again.
     */
    private String label;

    public PoaRankAdapter(Context context)
    {
        super(context);
        label = context.getResources().getString(R.string.satisfaction);
    }

    @Override
    public RecyclerViewWithHeaderFooter.ViewHolder onCreateViewHolder(final ViewGroup parent, int
            viewType)
    {
        // Any type other than 111 gets the shared layout for ranked entries.
        if (viewType != 111) {
            View itemView = LayoutInflater.from(context).inflate(R.layout
                    .poa_consult_rank_others_item_view, parent, false);
            return new RankOtherHolder(parent.getContext(), itemView);
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout
                    .poa_consult_rank_first_item_view, parent, false);
            return new RankFirstHolder(parent.getContext(), itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerViewWithHeaderFooter.ViewHolder holder,
                                 int position)
    {
        // The cast at position 0 holds because getItemViewType returns 111 there, and
        // onCreateViewHolder maps 111 to RankFirstHolder; every other position gets a
        // RankOtherHolder.
        if (position == 0) {
            ((RankFirstHolder) holder).bindItem(list.get(position));
        } else {
            ((RankOtherHolder) holder).bindItem(list.get(position), getItemViewType(position));
        }
    }

    /**
     * The list is not refreshed here, so the new label appears only on the next bind of the first
     * row.
     */
    public void setLabel(String label)
    {
        this.label = label;
    }

    // 第一名使用单独布局，其余类型值即显示的名次
    @Override
    public int getItemViewType(int position)
    {
        // Position 0 gives 111, positions 1 and 2 give 2 and 3, and any later position p gives p +
        // 1. For example, position 5 shows rank 6.
        if (position == 0) return 111;
        if (position == 1) return 2;
        if (position == 2) return 3;
        return position + 1;
    }


    class RankFirstHolder extends RecyclerViewWithHeaderFooter.ViewHolder
    {
        private RelativeLayout background;
        private TextView rankText, fractionText, nameText;

        public RankFirstHolder(Context context, View view)
        {
            super(view);
            background = view.findViewById(R.id.rl_background);
            rankText = view.findViewById(R.id.first_icon);
            nameText = view.findViewById(R.id.group_name);
            fractionText = view.findViewById(R.id.fraction);
            rankText.setTextColor(ActivityUtils.getThemeColor(context));
            // A rounded rectangle in the theme colour, built once per holder because it does not
            // depend on the item.
            background.setBackground(ShapeUtils.createRectangleGradientDrawable(context
                    .getResources().getDimension(R.dimen.DIMEN_10DP), ActivityUtils.getThemeColor
                    (context)));
        }

        public void bindItem(POARankItem entity)
        {
            nameText.setText(entity.getName());
            // With a rate of 87, the text is the label, a full-width colon, then 87%.
            fractionText.setText(label + "：" + entity.getRate() + "%");
        }
    }

    class RankOtherHolder extends RecyclerViewWithHeaderFooter.ViewHolder
    {
        private TextView rankText, fractionText, nameText;
        private Context context;

        public RankOtherHolder(Context context, View view)
        {
            super(view);
            this.context = context;
            rankText = view.findViewById(R.id.first_icon);
            nameText = view.findViewById(R.id.group_name);
            fractionText = view.findViewById(R.id.fraction);
        }

        public void bindItem(POARankItem entity, int viewType)
        {
            nameText.setText(entity.getName());
            // Later rows show the bare percentage without the label.
            fractionText.setText(entity.getRate() + "%");
            rankText.setText(viewType + "");
            // The same pixel size is used for width and height, so the shape drawn is a circle.
            int diameter = context.getResources().getDimensionPixelSize(R.dimen.DIMEN_20DP);
            int startColor, endColor;

            // Ranks 2 and 3 get a filled circle in a fixed colour with white text. The default
            // branch resets the text colour and clears the background, which a recycled holder
            // needs after it has shown rank 2 or 3.
            switch (viewType) {
                case 2:
                    startColor = context.getResources().getColor(R.color.color_f15d1c);
                    endColor = startColor;
                    rankText.setTextColor(context.getResources().getColor(R.color.color_ffffff));
                    rankText.setBackground(ShapeUtils.createCircleGradientDrawable(diameter, diameter,
                            new int[]{startColor, endColor}, GradientDrawable.Orientation.LEFT_RIGHT));
                    break;
                case 3:
                    startColor = context.getResources().getColor(R.color.color_fdaa57);
                    endColor = startColor;
                    rankText.setTextColor(context.getResources().getColor(R.color.color_ffffff));
                    rankText.setBackground(ShapeUtils.createCircleGradientDrawable(diameter, diameter,
                            new int[]{startColor, endColor}, GradientDrawable.Orientation.LEFT_RIGHT));
                    break;
                default:
                    rankText.setTextColor(context.getResources().getColor(R.color.color_333333));
                    rankText.setBackground(null);
                    break;
            }
        }
    }
}
