/*
 * Title view for list items that colours every match of the entity's highlightWord; the static
 * highlight method does the marking and can be used alone.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.politicalofficialaccount.entity.POAInfoItemEntity;

/**
 * 列表条目的标题：搜索的关键词以主题色标出
 */
public class FiveNewsItemTopView extends TextView {

    public FiveNewsItemTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindData(POAInfoItemEntity entity) {
        setText(highlight(getContext(), entity.getTitle(), entity.highlightWord));
    }

    /** text with every occurrence of word in the theme colour */
    public static CharSequence highlight(Context context, String text, String word) {
        // A null text or empty word returns the text unchanged; this also stops indexOf from
        // looping forever on an empty match.
        if (text == null || TextUtils.isEmpty(word)) {
            return text;
        }
        SpannableString marked = new SpannableString(text);
        // Each search resumes after the previous match, so matches never overlap: "aaa" with word
        // "aa" marks only 0–2. Matching is case-sensitive.
        for (int i = text.indexOf(word); i >= 0; i = text.indexOf(word, i + word.length())) {
            marked.setSpan(new ForegroundColorSpan(ActivityUtils.getThemeColor(context)), i, i + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return marked;
    }
}
