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
        setLayoutParams(new AbsListView.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout.LayoutParams layoutParams = null;

        // 头
        RelativeLayout head = new RelativeLayout(context);
        LinearLayout.LayoutParams headParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        headParams.setMargins(0, DensityUtils.dpToPx(context, 15), (int)DensityUtils
                .dpToPx(context, 10), 0);
        //身体
        LinearLayout body = new LineDividerView(context, 3);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, DensityUtils.dpToPx(context, 15), (int)DensityUtils
                .dpToPx(context, 10), (int)DensityUtils.dpToPx(context, 10));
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

        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                (int)DensityUtils.dpToPx(context,30),
                (int)DensityUtils.dpToPx(context,30));
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        PictureDrawable.createFromStream(openAsset(context, "ico22.png"), "ico22");

        head.addView(avatarView, layoutParams2);

        layoutParams2 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.setMargins(10, 0, 0, 0);
        layoutParams2.addRule(RelativeLayout.RIGHT_OF, avatarId);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
        //加粗
        nameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        nameView.getPaint().setFakeBoldText(true); //FakeBold

        head.addView(nameView, layoutParams2);// name


        layoutParams2 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(RelativeLayout.BELOW, nameId);
        layoutParams2.addRule(RelativeLayout.ALIGN_LEFT, nameId);
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP,11);
        timeView.setTextColor(Color.GRAY);
        head.addView(timeView, layoutParams2);



        layoutParams2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.width = DensityUtils.dpToPx(context, 20);
        layoutParams2.height = DensityUtils.dpToPx(context, 20);
        layoutParams2.setMargins(0,5,20, 0);
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);


        layoutParams2 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        bodyTextView.setPadding(0, DensityUtils.dpToPx(context,10), 0, DensityUtils.dpToPx(context,20));
        bodyTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
        body.addView(bodyTextView, layoutParams2);
        //
        quoteTextView.setPadding(0, DensityUtils.dpToPx(context,10), 0, DensityUtils.dpToPx(context,20));
        quoteTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
        body.addView(quoteTextView, layoutParams2);
        //
        footerTextView.setPadding(0, DensityUtils.dpToPx(context,10), 0, DensityUtils.dpToPx(context,20));
        footerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
        footerTextView.setGravity(Gravity.RIGHT);
        body.addView(footerTextView, layoutParams2);

        // the end of main layout
        addView(head, headParams);
        addView(body, layoutParams);

        this.setOrientation(VERTICAL);
    }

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
