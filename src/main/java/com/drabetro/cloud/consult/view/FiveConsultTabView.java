/*
 * Centered row of two clickable tab labels created once in the constructor; setup methods choose
 * the texts and the selection, and each click recolors the tabs and tells an optional listener
 * whether the first tab was clicked.
 */
package com.drabetro.cloud.consult.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.wondertek.cj_yun.R;

/**
 * 第五套模板的标题页签：一个或两个页签，选中的用主题色；点另一个时告诉 OnChangeTabListener 是否选了第一个
 */
public class FiveConsultTabView extends LinearLayout implements View.OnClickListener {

    public interface OnChangeTabListener {
        void onTabChanged(boolean isCheck);
    }

    private final TextView firstTab;
    private final TextView secondTab;
    private OnChangeTabListener listener;

    public FiveConsultTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        firstTab = addTab();
        secondTab = addTab();
    }

    private TextView addTab() {
        TextView tab = new TextView(getContext());
        tab.setGravity(Gravity.CENTER);
        tab.setOnClickListener(this);
        // Each tab is as wide as its text and fills the row's height.
        addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return tab;
    }

    public void setOnChangeTabListener(OnChangeTabListener listener) {
        this.listener = listener;
    }

    /** 只有一个页签；selected 为选中的页签（0 第一个，1 第二个，其它值都不选） */
    public void setSingleTab(int textRes, int selected) {
        firstTab.setText(textRes);
        secondTab.setVisibility(GONE);
        // The hidden second tab still gets a color; selected 1 would give the theme color only to
        // that hidden tab.
        select(selected);
    }

    public void setTwoTabs(int firstRes, int secondRes, int selected) {
        firstTab.setText(firstRes);
        secondTab.setText(secondRes);
        secondTab.setVisibility(VISIBLE);
        select(selected);
    }

    public void setFirstTabSelected(boolean first) {
        select(first ? 0 : 1);
    }

    /**
     * Only 0 and 1 mark a tab; for example select(2) leaves both tabs in the plain color.
     */
    private void select(int selected) {
        int theme = ActivityUtils.getThemeColor(getContext());
        int plain = getResources().getColor(R.color.color_333333);
        firstTab.setTextColor(selected == 0 ? theme : plain);
        secondTab.setTextColor(selected == 1 ? theme : plain);
    }

    @Override
    public void onClick(View v) {
        // The listener fires on every click, even on the tab already selected: clicking the first
        // tab after setTwoTabs(a, b, 1) colors it with the theme and calls onTabChanged(true).
        setFirstTabSelected(v == firstTab);
        if (listener != null) {
            listener.onTabChanged(v == firstTab);
        }
    }
}
