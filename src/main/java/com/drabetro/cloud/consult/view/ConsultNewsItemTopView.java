/*
 * Title view for a consult item that passes the title and highlightWord to the inherited highlight
 * helper and shows its result; a null highlightWord is passed through as is.
 */
package com.drabetro.cloud.consult.view;

import android.content.Context;
import android.util.AttributeSet;

import com.drabetro.cloud.consult.entity.ConsultNewsItem;
import com.drabetro.cloud.views.FiveNewsItemTopView;

/**
 * 咨询条目的标题：搜索的关键词以主题色标出
 */
public class ConsultNewsItemTopView extends FiveNewsItemTopView {

    public ConsultNewsItemTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindItem(ConsultNewsItem item) {
        setText(highlight(getContext(), item.getTitle(), item.highlightWord));
    }
}
