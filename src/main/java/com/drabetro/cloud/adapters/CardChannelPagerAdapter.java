/*
 * Keeps ChannelPagerAdapter's channel handling but changes the list fragments it creates. News
 * channels get AudioCardNewsFragment, local channels get AudioNewsFragment, and personal channels
 * get AudioPersonalNewsFragment. Other channel kinds keep the parent's fragments.
 */
package com.drabetro.cloud.adapters;

import androidx.fragment.app.FragmentManager;

import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.MenuChildEntity;

import java.util.List;

import app.fragment.AudioCardNewsFragment;
import app.fragment.AudioNewsFragment;
import app.fragment.AudioPersonalNewsFragment;

/**
 * 卡片式模板的频道：新闻、地方和个人频道是带音频标签的列表
 */
public class CardChannelPagerAdapter extends ChannelPagerAdapter {

    public CardChannelPagerAdapter(FragmentManager fm, List<MenuChildEntity> channels, String pageSource,
                                   BaseFragment.ChangeViewByLink changeViewByLink) {
        super(fm, channels, pageSource, changeViewByLink);
    }

    @Override
    protected BaseFragment createNewsList() {
        return new AudioCardNewsFragment();
    }

    @Override
    protected BaseFragment createLocalList() {
        return new AudioNewsFragment();
    }

    @Override
    protected BaseFragment createPersonalList() {
        return new AudioPersonalNewsFragment();
    }
}
