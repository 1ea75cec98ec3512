/*
 * Question view reused for answers: it inherits POAQuestionView's styling and only adds a way to
 * show answer text.
 */
package com.drabetro.cloud.politicalofficialaccount.view;

import android.content.Context;
import android.util.AttributeSet;

import com.drabetro.cloud.politicalofficialaccount.entity.POAAnswerEntity;

/**
 * 对提问的回答：给出回答时显示
 */
public class POAAnswerView extends POAQuestionView {

    public POAAnswerView(Context context) {
        // Delegates with null attributes to the two-argument constructor.
        this(context, null);
    }

    public POAAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnswer(POAAnswerEntity answer) {
        // Made visible on every call, so the view can start hidden; answer must not be null.
        setVisibility(VISIBLE);
        setText(answer.getContent());
    }
}
