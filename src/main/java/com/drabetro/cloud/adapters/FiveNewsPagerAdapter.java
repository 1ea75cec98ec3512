/*
 * Keeps ChannelPagerAdapter's channel setup but supplies the fifth-template fragments:
 * FiveNewsListFragment for news, LocalNewsFragment for local, FiveIndividuationFragment for the
 * personalised channel and PersonalFragment2 for personal. Each factory returns a new fragment on
 * every call, and channel kinds not overridden here keep the parent's choice.
 */
package com.drabetro.cloud.adapters;

import androidx.fragment.app.FragmentManager;

import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.MenuChildEntity;

import java.util.List;

import app.fragment.FiveIndividuationFragment;
import app.fragment.FiveNewsListFragment;
import app.fragment.LocalNewsFragment;
import app.fragment.PersonalFragment2;

/**
 * 第五套模板的频道：新闻频道是 FiveNewsListFragment，个人频道是 PersonalFragment2
 */
public class FiveNewsPagerAdapter extends ChannelPagerAdapter {

    public FiveNewsPagerAdapter(FragmentManager fm, List<MenuChildEntity> channels, String pageSource,
                                BaseFragment.ChangeViewByLink changeViewByLink) {
        super(fm, channels, pageSource, changeViewByLink);
    }

    @Override
    protected BaseFragment createNewsList() {
        return new FiveNewsListFragment();
    }

    @Override
    protected BaseFragment createLocalList() {
        return new LocalNewsFragment();
    }

    @Override
    protected BaseFragment createIndividuation() {
        return new FiveIndividuationFragment();
    }

    @Override
    protected BaseFragment createPersonalList() {
        return new PersonalFragment2();
    }
}
