/*
 * Live-room screen with three tabs in a ViewPager: content, chat and related. All three tabs are
 * created in initData, and each gets a copy of one argument bundle built from the "newItem" extra.
 * The pager adapter serves the fixed tabs array. A page listener pauses the tab being left and
 * resumes the one entered, also covering the related tab's child video and updating
 * hostedFragment. Content and chat report back through listener callbacks that toggle a per-tab
 * red dot and write new chat lines into one text view.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.listener.LiveChatListener;
import com.drabetro.cloud.listener.LiveScrollListener;
import com.wondertek.cj_yun.R;

import app.fragment.LiveChatFragment;
import app.fragment.LiveContentFragment;
import app.fragment.LiveRelatedFragment;

/**
 * 直播间（extra "newItem"，appid 6）：标签 1 图文直播，2 互动，3 相关；新内容在标签上显示小红点，
 * 新留言的文字显示在一行里。切换标签、界面暂停和恢复都转给标签页
 */
public class LiveDetailActivity extends BaseActivity implements LiveScrollListener, LiveChatListener {

    /**
     * Index i of both arrays matches tabs[i] and pager page i.
     */
    private static final int[] TAB_IDS = {R.id.live_tab_content, R.id.live_tab_chat, R.id.live_tab_related};
    private static final int[] DOT_IDS = {R.id.live_dot_content, R.id.live_dot_chat, R.id.live_dot_related};

    /**
     * Fixed slots: 0 content, 1 chat, 2 related.
     */
    private final BaseFragment[] tabs = new BaseFragment[3];
    private ViewPager pager;
    /**
     * Index of the selected page; it starts at 0 to match the pager's first page.
     */
    private int current;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        NewItem item = (NewItem) getIntent().getSerializableExtra("newItem");
        Bundle args = new Bundle();
        // A content id that is not a number makes parseInt throw NumberFormatException.
        args.putInt("liveId", Integer.parseInt(item.getContentid()));
        args.putString("contentid", item.getContentid());
        args.putString("title", item.getTitle());
        args.putString("shareSiteId", item.getSiteid());
        LiveContentFragment content = new LiveContentFragment();
        content.setScrollListener(this);
        LiveChatFragment chat = new LiveChatFragment();
        chat.setChatListener(this);
        tabs[0] = content;
        tabs[1] = chat;
        tabs[2] = new LiveRelatedFragment();
        for (BaseFragment tab : tabs) {
            // Each tab gets its own copy, so a change one fragment makes to its arguments leaves
            // the others untouched.
            tab.setArguments(new Bundle(args));
        }
        hostedFragment = tabs[0];
    }

    @Override
    protected void initView() {
        ((TextView) findView(R.id.live_title)).setText(((NewItem) getIntent().getSerializableExtra("newItem")).getTitle());
        findView(R.id.title_back).setOnClickListener(this);
        pager = (ViewPager) findView(R.id.live_pager);
        // A limit of 2 across three pages keeps every tab alive, so switching never recreates a
        // tab.
        pager.setOffscreenPageLimit(2);
        // With this behavior only the shown tab reaches the resumed state; the others stay
        // started.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return tabs[position];
            }

            @Override
            public int getCount() {
                return tabs.length;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // current still holds the old page at this point, so the tab being left is paused
                // before the new one resumes.
                tabs[current].onTabPauseFragment();
                if (tabs[current] instanceof LiveRelatedFragment) {
                    ((LiveRelatedFragment) tabs[current]).pauseChildVideo();
                }
                current = position;
                hostedFragment = tabs[position];
                tabs[position].onTabResumeFragment();
                if (tabs[position] instanceof LiveRelatedFragment) {
                    ((LiveRelatedFragment) tabs[position]).resumeChildVideo();
                }
            }
        });
        for (int i = 0; i < TAB_IDS.length; i++) {
            // Copied into an effectively final local so each lambda keeps its own page index.
            int page = i;
            findView(TAB_IDS[i]).setOnClickListener(v -> pager.setCurrentItem(page));
        }
    }

    @Override
    protected void afterViewInit() {
    }

    /** 标签（1–3）的小红点：有新内容时显示，看到最新时去掉 */
    @Override
    public void onStateChanged(int tab, boolean hasNew) {
        // tab is 1-based, so tab 1 maps to DOT_IDS[0]; a value of 0, or above 3, throws
        // ArrayIndexOutOfBoundsException.
        findView(DOT_IDS[tab - 1]).setVisibility(hasNew ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onTabBadgeChanged(int tab, boolean hasNew) {
        // The chat badge callback reuses the same dot handling.
        onStateChanged(tab, hasNew);
    }

    @Override
    public void onNewMessages(String[] texts) {
        // An empty array leaves the previous line showing; texts are joined with two spaces, so
        // {"a", "b"} gives "a  b".
        if (texts.length > 0) {
            ((TextView) findView(R.id.live_chat_line)).setText(TextUtils.join("  ", texts));
        }
    }

    @Override
    public void onClick(View v) {
        // In this class only the back button is registered with this listener.
        finishActi(this, 1);
    }
}
