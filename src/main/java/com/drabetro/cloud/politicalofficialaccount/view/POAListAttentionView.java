/*
 * TextView that shows an information item's source text.
 */
package com.drabetro.cloud.politicalofficialaccount.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.drabetro.cloud.politicalofficialaccount.entity.POAInfoItemEntity;

/**
 * 政务信息条目所属的政务号（来源）
 */
public class POAListAttentionView extends TextView {

    public POAListAttentionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindData(POAInfoItemEntity entity) {
        // getSource is inherited from NewItem; entity must be non-null, and a null source leaves
        // the view empty.
        setText(entity.getSource());
    }
}
