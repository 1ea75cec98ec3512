/*
 * Text view that shows a report item's text; bindData replaces any earlier text, so it can be
 * called again when the view is reused.
 */
package com.drabetro.cloud.broken.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.drabetro.cloud.broken.entities.BrokeItem;

/**
 * 爆料条目的文字
 */
public class BrokeItemTopView extends TextView {

    public BrokeItemTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindData(BrokeItem item) {
        setText(item.getText());
    }
}
