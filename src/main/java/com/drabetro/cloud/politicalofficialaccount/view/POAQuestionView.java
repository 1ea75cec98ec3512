/*
 * TextView that shows a question as nickname and question joined by a full-width colon, with
 * optional list and answer styling.
 */
package com.drabetro.cloud.politicalofficialaccount.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.drabetro.cloud.politicalofficialaccount.entity.POAItemEntity;

/**
 * 一个提问：提问人和问题
 */
public class POAQuestionView extends TextView {

    public POAQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEntity(POAItemEntity entity) {
        // For example, nickname "A" and question "Q" show "A：Q"; a null part prints as "null".
        setText(entity.getNickname() + "：" + entity.getQuestion());
    }

    /** inList: at most three lines in a list; isAnswer: on the answers' grey background */
    public void setStyle(boolean inList, boolean isAnswer) {
        // Passing false does not undo an earlier true, since neither branch resets the max lines,
        // ellipsis or background.
        if (inList) {
            setMaxLines(3);
            setEllipsize(TextUtils.TruncateAt.END);
        }
        if (isAnswer) {
            setBackgroundColor(getResources().getColor(com.wondertek.cj_yun.R.color.color_f4f4f4));
        }
    }
}
