/*
 * Builds a white bar where a full-width divider-style text view fills the layout and a small gray
 * time label overlays its bottom-right corner. The label is tied to the content view through
 * contentViewId, so it stays at the bottom as the content grows.
 */
package com.sohu.cyan.android.sdk.ui.cmtview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.cyan.android.sdk.util.DensityUtils;

public class CommentTimeBar extends RelativeLayout {
    public static int timeViewId = 9011;
    public static int nameViewId = 9012;
    public static int contentViewId = 9013;

    public CommentTimeBar(Context context) {
        super(context);
        setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));

        RelativeLayout.LayoutParams layoutParams = null;

        TextView timeView = new TextView(context);
        timeView.setId(timeViewId);

        TextView nameView = new TextView(context);
        nameView.setId(nameViewId);

        TextView contentView = new DividerTextView(context, 0x25808080, 1);
        contentView.setId(contentViewId);
        layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The 20dp bottom padding leaves room inside the content view for the time label aligned
        // to its bottom.
        contentView.setPadding(DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context,8), 0, DensityUtils.dpToPx(context,20));
        addView(contentView, layoutParams);

        layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, DensityUtils.dpToPx(context, 5), DensityUtils.dpToPx(context, 5));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // ALIGN_BOTTOM together with ALIGN_PARENT_RIGHT places the label at the content's
        // bottom-right, lifted 5dp off both edges by the margins.
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, contentViewId);
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP,11);
        timeView.setTextColor(Color.GRAY);

        addView(timeView, layoutParams);

        this.setBackgroundColor(Color.WHITE);
    }
}
