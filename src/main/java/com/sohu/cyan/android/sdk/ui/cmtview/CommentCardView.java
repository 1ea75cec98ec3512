/*
 * Builds the view tree for one comment card entirely in code, for use as a list item. The head is
 * a RelativeLayout holding an avatar, a bold name, a gray time under the name, a coloured reply
 * label and an arrow icon at the top-right, plus an optional read-only star RatingBar. Below the
 * head, a body strip holds the comment text and draws a line along its bottom edge. Colours come
 * from CyanSdk.config.ui, and CyanSdk.config.comment.showScore, read once during construction,
 * decides whether the score bar is built. Every child gets one of the fixed public ids below, so
 * RelativeLayout rules can point at siblings.
 */
package com.sohu.cyan.android.sdk.ui.cmtview;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PictureDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.util.DensityUtils;
import com.sohu.cyan.android.sdk.util.ImageTint;

import java.io.IOException;
import java.io.InputStream;

public class CommentCardView extends LinearLayout {
    /**
     * These ids feed the RelativeLayout rules below: the name sits RIGHT_OF avatarId, the time
     * BELOW nameId, the reply label LEFT_OF arrowId and the rating bar RIGHT_OF nameId. A change
     * to one of these fields therefore moves every rule that reads it.
     */
    public static int bodyId = 9010;
    public static int avatarId = 9002;
    public static int contentId = 9003;
    public static int nameId = 9004;
    public static int timeId = 9005;
    public static int levelId = 9006;
    public static int replyId = 9007;
    public static int arrowId = 9008;
    public static int extraId = 9009;
    public static int scoreId = 9017;

    /**
     * Static, so one bitmap is shared by all cards. Each construction decodes ico20.png again and
     * replaces this field with the result of ImageTint.tint using before_clk, so readers see the
     * value from the most recently built card.
     */
    public static Bitmap iconBitmap;

    @SuppressWarnings("deprecation")
    public CommentCardView(Context context) {
        super(context);
        // AbsListView.LayoutParams is the type a ListView-style parent expects for its item views:
        // full width, with height wrapping the content.
        setLayoutParams(new AbsListView.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout.LayoutParams layoutParams = null;

        // 头
        RelativeLayout head = new RelativeLayout(context);
        LinearLayout.LayoutParams headParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The head has only a 15dp top margin and a 10dp right margin, and wraps its content.
        headParams.setMargins(0, DensityUtils.dpToPx(context, 15), DensityUtils
                .dpToPx(context, 10), 0);
        //身体
        LinearLayout body = new LineDividerView(context, 3);
        // Side 3 makes LineDividerView draw a line along the body's bottom edge; the body fills
        // the remaining width and height.
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, DensityUtils.dpToPx(context, 15), DensityUtils
                .dpToPx(context, 10), DensityUtils.dpToPx(context, 10));
        body.setId(bodyId);
        body.setOrientation(LinearLayout.VERTICAL);

        // 组装头
        ImageView avatarView = new ImageView(context);
        avatarView.setId(avatarId);

        TextView contentView = new TextView(context);
        contentView.setId(contentId);

        TextView nameView = new TextView(context);
        nameView.setId(nameId);
        TextView timeView = new TextView(context);
        timeView.setId(timeId);
        TextView replyView = new TextView(context);
        replyView.setId(replyId);

        ImageView arrowView = new ImageView(context);
        arrowView.setId(arrowId);

        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                DensityUtils.dpToPx(context,30),
                DensityUtils.dpToPx(context,30));
        // The avatar is a 30dp square pinned to the head's top-left; the constructor sets no image
        // on it.
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        PictureDrawable.createFromStream(openAsset(context, "ico22.png"), "ico22");

        head.addView(avatarView, relativeParams);
        relativeParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // This margin of 10 is in raw pixels, unlike the dp-converted margins, so the gap looks
        // different across screen densities.
        relativeParams.setMargins(10, 0, 0, 0);
        relativeParams.addRule(RelativeLayout.RIGHT_OF, avatarId);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
        //加粗
        nameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // Fake bold makes the paint thicken the glyph strokes itself, so the name still looks bold
        // when the default typeface lacks a bold face.
        nameView.getPaint().setFakeBoldText(true); //FakeBold

        head.addView(nameView, relativeParams);// name


        relativeParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Placing the time below the name and aligning their left edges keeps the two moving
        // together when the name's position changes.
        relativeParams.addRule(RelativeLayout.BELOW, nameId);
        relativeParams.addRule(RelativeLayout.ALIGN_LEFT, nameId);
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP,11);
        timeView.setTextColor(Color.GRAY);
        head.addView(timeView, relativeParams);

        relativeParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        relativeParams.setMargins(0, 5, 10, 0);
        // The reply label hangs to the left of the arrow and shares its bottom edge, so it follows
        // the arrow, which is pinned top-right.
        relativeParams.addRule(RelativeLayout.LEFT_OF, arrowId);
        relativeParams.addRule(RelativeLayout.ALIGN_BOTTOM, arrowId);
        replyView.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
        //加粗
        replyView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        replyView.getPaint().setFakeBoldText(true); //FakeBold

        // The reply text starts in the before_clk colour, the same colour used to tint the shared
        // icon below.
        replyView.setTextColor(CyanSdk.config.ui.before_clk);
        head.addView(replyView, relativeParams);

        // reply icon tinted with the configured colour
        iconBitmap = BitmapFactory.decodeStream(openAsset(context, "ico20.png"));
        iconBitmap = ImageTint.tint(iconBitmap, CyanSdk.config.ui.before_clk);
        BitmapFactory.decodeStream(openAsset(context, "ico21.png"));
        ImageTint.tint(iconBitmap, CyanSdk.config.ui.after_clk);

        relativeParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Width and height are overwritten to 20dp right after the WRAP_CONTENT constructor, so
        // the arrow is a fixed square. CENTER_CROP fills that square without distorting the image
        // and crops any overflow.
        relativeParams.width = DensityUtils.dpToPx(context, 20);
        relativeParams.height = DensityUtils.dpToPx(context, 20);
        arrowView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        relativeParams.setMargins(0,5,20, 0);
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        head.addView(arrowView, relativeParams);

        // ADD RATING BAR
        if (CyanSdk.config.comment.showScore) {
            RatingBar ratingBar = new RatingBar(context);
            ratingBar.setId(scoreId);
            //图片准备
            Bitmap[] bitmaps = {BitmapFactory.decodeStream(openAsset(context, "ico25.png")),
                    BitmapFactory.decodeStream(openAsset(context, "ico25.png")),
                    BitmapFactory.decodeStream(openAsset(context, "ico26.png"))
            };

            // The bar is five star images wide and one image high. For example, a 24x24 px icon
            // gives a 120x24 px bar, placed 5dp to the right of the name.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    bitmaps[0].getWidth() * 5, bitmaps[0].getHeight());
            params.setMargins(DensityUtils.dpToPx(context, 5), 0, 0, 0);
            params.addRule(RelativeLayout.RIGHT_OF, nameId);
            ratingBar.setLayoutParams(params);

            // Indicator mode means the bar only displays a score; touches do not change it.
            ratingBar.setIsIndicator(true);

            //伸展
            int[] ids = {android.R.id.background, android.R.id.secondaryProgress, android.R.id.progress};
            // The eight radii are one x/y pair per corner, giving each layer 5 px rounded corners.
            float[] roundedPatchRadius = {5, 5, 5, 5, 5, 5, 5, 5};
            Drawable[] ds = new Drawable[ids.length];
            for (int i = 0; i < ds.length; i++) {
                ShapeDrawable sd = new ShapeDrawable(new RoundRectShape(roundedPatchRadius, null, null));
                // REPEAT tiles the star image across the width; CLAMP keeps it a single row
                // vertically.
                BitmapShader bps = new BitmapShader(bitmaps[i],
                        Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
                Paint paint = sd.getPaint();
                paint.setShader(bps);
                // For the two progress layers, the RatingBar sets the ClipDrawable's level, and
                // the clip reveals that fraction from the left. For example, 3.5 of 5 stars shows
                // the left 70% of the tiled stars. The background layer (i == 0) stays whole.
                ClipDrawable d = new ClipDrawable(sd, Gravity.LEFT,
                        ClipDrawable.HORIZONTAL);
                if (i == 0) {
                    ds[i] = sd;
                } else {
                    ds[i] = d;
                }
            }
            // Layer i is tagged with ids[i] so the progress machinery can find the background,
            // secondaryProgress and progress layers by id. The order of ids and bitmaps must stay
            // aligned.
            LayerDrawable ld = new LayerDrawable(ds);
            for (int i = 0; i < ds.length; i++) {
                ld.setId(i, ids[i]);
            }

            ratingBar.setProgressDrawable(ld);
            // Added without params, so the RelativeLayout params already set on the bar are used.
            head.addView(ratingBar);
        }
        // 腹
        relativeParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The content text gets 10dp of padding above and 20dp below inside the body strip, whose
        // bottom line LineDividerView draws.
        contentView.setPadding(0, DensityUtils.dpToPx(context,10), 0, DensityUtils.dpToPx(context,20));
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
        body.addView(contentView, relativeParams);

        // the end of main layout
        addView(head, headParams);
        addView(body, layoutParams);

        this.setOrientation(VERTICAL);
    }

    /**
     * Opens a bundled asset by file name. If opening fails, it prints the stack trace and returns
     * null instead of throwing, so callers get null for a missing asset.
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
