/*
 * Builds a comment card in code. The head holds an avatar, a bold name and a gray time under the
 * name. Below it, a white body strip with a bottom line stacks three ExpandableTextViews from top
 * to bottom: the body text, the quote, then a right-aligned footer. Each child gets a fixed public
 * id so the head's RelativeLayout rules can refer to siblings. Assets are opened through
 * openAsset, which returns null when an asset cannot be opened.
 */
package com.sohu.cyan.android.sdk.ui.cmtview;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.PictureDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.cyan.android.sdk.util.DensityUtils;

import java.io.IOException;
import java.io.InputStream;

public class ExpandableCommentView extends LinearLayout {
    /**
     * bodyId, avatarId, nameId and timeId carry the same numbers as CommentCardView's fields of
     * those names. The rules below use avatarId and nameId to position the name and time.
     */
    public static int bodyId = 9010;
    public static int avatarId = 9002;
    public static int quoteTextId = 9003;
    public static int nameId = 9004;
    public static int timeId = 9005;
    public static int footerTextId = 9006;
    public static int placeholderId = 9007;
    public static int bodyTextId = 9009;

    public ExpandableCommentView(Context context) {
        super(context);
        // AbsListView.LayoutParams is what a ListView-style parent expects for its item views:
        // full width, with wrapped height.
        setLayoutParams(new AbsListView.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout.LayoutParams layoutParams = null;

        // 头
        RelativeLayout head = new RelativeLayout(context);
        LinearLayout.LayoutParams headParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        headParams.setMargins(0, DensityUtils.dpToPx(context, 15), DensityUtils
                .dpToPx(context, 10), 0);
        //身体
        LinearLayout body = new LineDividerView(context, 3);
        // Side 3 makes LineDividerView draw a line along the body's bottom edge; the body fills
        // the remaining space.
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, DensityUtils.dpToPx(context, 15), DensityUtils
                .dpToPx(context, 10), DensityUtils.dpToPx(context, 10));
        body.setId(bodyId);
        body.setOrientation(LinearLayout.VERTICAL);

        // 组装头
        ImageView avatarView = new ImageView(context);
        avatarView.setId(avatarId);

        ExpandableTextView quoteTextView = new ExpandableTextView(context);
        quoteTextView.setId(quoteTextId);

        ExpandableTextView footerTextView = new ExpandableTextView(context);
        footerTextView.setId(footerTextId);

        ExpandableTextView bodyTextView = new ExpandableTextView(context);
        bodyTextView.setId(bodyTextId);

        TextView nameView = new TextView(context);
        nameView.setId(nameId);
        TextView timeView = new TextView(context);
        timeView.setId(timeId);
        TextView placeholderView = new TextView(context);
        placeholderView.setId(placeholderId);

        // The avatar is a 30dp square pinned to the head's top-left.
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                DensityUtils.dpToPx(context,30),
                DensityUtils.dpToPx(context,30));
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        PictureDrawable.createFromStream(openAsset(context, "ico22.png"), "ico22");

        head.addView(avatarView, relativeParams);

        relativeParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // This margin of 10 is in raw pixels, not dp.
        relativeParams.setMargins(10, 0, 0, 0);
        relativeParams.addRule(RelativeLayout.RIGHT_OF, avatarId);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
        //加粗
        nameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        nameView.getPaint().setFakeBoldText(true); //FakeBold

        head.addView(nameView, relativeParams);// name


        relativeParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The time sits under the name and shares its left edge.
        relativeParams.addRule(RelativeLayout.BELOW, nameId);
        relativeParams.addRule(RelativeLayout.ALIGN_LEFT, nameId);
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP,11);
        timeView.setTextColor(Color.GRAY);
        head.addView(timeView, relativeParams);



        relativeParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeParams.width = DensityUtils.dpToPx(context, 20);
        relativeParams.height = DensityUtils.dpToPx(context, 20);
        relativeParams.setMargins(0,5,20, 0);
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);


        // One params object serves all three text views, so changing it after they are added
        // affects every one of them.
        relativeParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Each text view gets 10dp of top padding and 20dp of bottom padding at 15sp.
        bodyTextView.setPadding(0, DensityUtils.dpToPx(context,10), 0, DensityUtils.dpToPx(context,20));
        bodyTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
        body.addView(bodyTextView, relativeParams);
        //
        quoteTextView.setPadding(0, DensityUtils.dpToPx(context,10), 0, DensityUtils.dpToPx(context,20));
        quoteTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
        // Added after bodyTextView, so the quote appears below the body text in the vertical
        // strip.
        body.addView(quoteTextView, relativeParams);
        //
        footerTextView.setPadding(0, DensityUtils.dpToPx(context,10), 0, DensityUtils.dpToPx(context,20));
        footerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
        // Gravity.RIGHT right-aligns the footer text within its full-width view.
        footerTextView.setGravity(Gravity.RIGHT);
        body.addView(footerTextView, relativeParams);

        // the end of main layout
        addView(head, headParams);
        addView(body, layoutParams);

        this.setOrientation(VERTICAL);
    }

    /**
     * Opens a bundled asset by name. On IOException it prints the stack trace and returns null.
     */
    private InputStream openAsset(Context context, String fileName) {
        AssetManager assetManager = context.getResources().getAssets();
        InputStream inputStream = null;
        try{
            inputStream = assetManager.open(fileName);
        }catch (IOException e) {
            e.printStackTrace();
        }
        return inputStream;
    }
}
