/*
 * Static helpers for list-item tags: a stroke on a GradientDrawable, and an audio tag box whose
 * text, icon and color depend on kind.
 */
package app.util;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.wondertek.cj_yun.R;

/**
 * 列表条目的标签
 */
public class DrawableUtil {

    /** 形状的边框：width 宽，color 色 */
    public static void setStrokeColor(GradientDrawable drawable, int width, int color) {
        drawable.setStroke(width, color);
    }

    /** 音频条目的标签：kind 5 为音频，-10 为正在播放，其它不显示；colour 为 -1 时用主题色 */
    public static void setAudioTag(Context context, LinearLayout box, TextView tag, TextView icon, int kind, int colour) {
        // Any other kind hides the box and leaves its texts and colors as they were.
        if (kind != 5 && kind != -10) {
            box.setVisibility(View.GONE);
            return;
        }
        // With colour -1 the theme color comes from ActivityUtils; any other value, including 0,
        // is used as given.
        int color = colour == -1 ? ActivityUtils.getThemeColor(context) : colour;
        box.setVisibility(View.VISIBLE);
        // Tag and icon texts switch together: kind 5 gives the audio pair, and -10 gives the
        // playing pair.
        tag.setText(kind == 5 ? R.string.audio_tag : R.string.audio_playing);
        icon.setText(kind == 5 ? R.string.text_icon_audio : R.string.text_icon_audio_playing);
        tag.setTextColor(color);
        icon.setTextColor(color);
    }
}
