/*
 * Turns a menu's channels into ViewPager pages: createFragment maps a channel type to a fragment
 * and its arguments, and getFragment caches each created fragment under the channel's menuid. Page
 * ids come from menuid and getItemPosition looks fragments up in that cache, so when channels are
 * replaced, added or removed, surviving pages stay and pages whose channel is gone are dropped.
 * setMenuEntity has to come before pages are built, because each fragment gets bindData only once,
 * when it is created.
 */
package com.drabetro.cloud.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.drabetro.cloud.base.AppConfig;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.MenuEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.fragment.IndividuationFragment;
import app.fragment.LinkFragment;
import app.fragment.ListNewsFragment;
import app.fragment.ListNewsFragment2;
import app.fragment.PersonalNewsFragment;
import app.fragment.PoliticianFragment;
import app.fragment.ReadmeFragment;
import app.fragment.RongMeiFragment;
import app.fragment.ServiceRecommendFragment;
import app.fragment.TvBroadcastFragment;
import app.platform.fragment.PlatformHomeFragment2;
import app.broke.tab.BrokeTabFragment;
import app.platform.qa.ConsultNewsListFragment;
import app.platform.qa.PlatformInfoListFragment;
import app.ralrofen.RalroFenBaseFragment;

/**
 * 新闻菜单的频道：每个频道（MenuChildEntity）是一个界面，参数 "entity" 为频道，"pageSource" 为来源
 */
public class ChannelPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<MenuChildEntity> channels;
    /** 频道ID对应的界面 */
    private final HashMap<Integer, BaseFragment> fragments = new HashMap<>();
    private final String pageSource;
    private MenuEntity menuEntity;
    private final BaseFragment.ChangeViewByLink changeViewByLink;

    public ChannelPagerAdapter(FragmentManager fm, List<MenuChildEntity> channels, String pageSource,
                               BaseFragment.ChangeViewByLink changeViewByLink) {
        super(fm);
        this.channels = new ArrayList<>(channels);
        this.pageSource = pageSource;
        this.changeViewByLink = changeViewByLink;
    }

    /** 频道所属的菜单，交给各频道的界面 */
    public void setMenuEntity(MenuEntity menuEntity) {
        this.menuEntity = menuEntity;
    }

    /**
     * 频道对应的界面；未知的类型按新闻列表显示
     */
    protected BaseFragment createFragment(MenuChildEntity channel) {
        // A case that sets its own Bundle skips the defaults getFragment adds, so it must put any
        // "entity" or "pageSource" it needs itself, as the broke case does.
        switch (channel.getType()) {
            case AppConfig.CHANNEL_TYPE_LINK:
                LinkFragment link = new LinkFragment();
                Bundle args = new Bundle();
                args.putString("url", channel.getUrl());
                args.putBoolean("isInSecondMenu", true);
                args.putString("pageSource", pageSource);
                link.setArguments(args);
                link.setChangeViewByLink(changeViewByLink);
                return link;
            case AppConfig.CHANNEL_TYPE_TV:
                return new TvBroadcastFragment();
            case AppConfig.CHANNEL_TYPE_SERVICE:
                return new ServiceRecommendFragment();
            case AppConfig.CHANNEL_TYPE_RALROFEN:
                RalroFenBaseFragment ralroFen = new RalroFenBaseFragment();
                Bundle ralroFenArgs = new Bundle();
                ralroFenArgs.putBoolean("hideNav", true);
                ralroFenArgs.putString("pageSource", pageSource);
                ralroFen.setArguments(ralroFenArgs);
                return ralroFen;
            case AppConfig.CHANNEL_TYPE_POLITICIAN:
                return new PoliticianFragment();
            case AppConfig.CHANNEL_TYPE_RONGMEI:
                return new RongMeiFragment();
            case AppConfig.CHANNEL_TYPE_README:
                ReadmeFragment readme = new ReadmeFragment();
                Bundle readmeArgs = new Bundle();
                readmeArgs.putInt("menu_id", channel.getMenuid());
                readmeArgs.putString("pageSource", pageSource);
                readme.setArguments(readmeArgs);
                return readme;
            case AppConfig.CHANNEL_TYPE_LOCAL:
                return createLocalList();
            case AppConfig.CHANNEL_TYPE_INDIVIDUATION:
                return createIndividuation();
            case AppConfig.CHANNEL_TYPE_PERSONAL:
                return createPersonalList();
            case AppConfig.CHANNEL_TYPE_OFFICIAL_ACCOUNTS:
                return new PlatformHomeFragment2();
            case AppConfig.CHANNEL_TYPE_CONSULTATIONS:
                return new ConsultNewsListFragment();
            case AppConfig.CHANNEL_TYPE_POA_INFORMATION:
                return new PlatformInfoListFragment();
            case AppConfig.CHANNEL_TYPE_BROKE:
                BrokeTabFragment broke = new BrokeTabFragment();
                Bundle brokeArgs = new Bundle();
                brokeArgs.putSerializable("entity", channel);
                brokeArgs.putBoolean("isInSecondMenu", true);
                brokeArgs.putString("pageSource", pageSource);
                broke.setArguments(brokeArgs);
                return broke;
            case AppConfig.CHANNEL_TYPE_NEWS:
            default:
                return createNewsList();
        }
    }

    /**
     * Overriding these protected hooks changes the fragment for the news, local, individuation and
     * personal types without touching createFragment.
     */
    protected BaseFragment createNewsList() {
        return new ListNewsFragment2();
    }

    protected BaseFragment createLocalList() {
        return new ListNewsFragment();
    }

    protected BaseFragment createIndividuation() {
        return new IndividuationFragment();
    }

    protected BaseFragment createPersonalList() {
        return new PersonalNewsFragment();
    }

    public BaseFragment getFragment(int position) {
        MenuChildEntity channel = channels.get(position);
        // Example: a LINK channel with menuid 7 is created on first request with url,
        // isInSecondMenu and pageSource, keeps that Bundle because getArguments is non-null, gets
        // bindData, and is stored under 7; later calls for any position holding menuid 7 return
        // that same instance.
        BaseFragment fragment = fragments.get(channel.getMenuid());
        if (fragment == null) {
            fragment = createFragment(channel);
            if (fragment.getArguments() == null) {
                Bundle args = new Bundle();
                args.putSerializable("entity", channel);
                args.putString("pageSource", pageSource);
                fragment.setArguments(args);
            }
            // Runs only on creation, with whatever menuEntity holds at that moment, which is null
            // if setMenuEntity has not been called yet.
            fragment.bindData(menuEntity);
            fragments.put(channel.getMenuid(), fragment);
        }
        return fragment;
    }

    public boolean hasFragment(int position) {
        // Checks bounds and the cache only, so unlike getFragment it never creates a fragment.
        return position >= 0 && position < channels.size() && fragments.containsKey(channels.get(position).getMenuid());
    }

    public ArrayList<MenuChildEntity> getChannelList() {
        return channels;
    }

    /**
     * Copies the list but keeps the fragment cache, so a menuid present before and after gets its
     * old fragment back from getFragment.
     */
    public void setChannels(List<MenuChildEntity> list) {
        channels = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public void addChannel(MenuChildEntity channel) {
        // No fragment is made here; one is built when the pager asks for that position.
        channels.add(channel);
        notifyDataSetChanged();
    }

    public void removeChannel(MenuChildEntity channel) {
        // Matches by menuid, not identity, and removes only the first match together with its
        // cache entry, so a later getFragment call for that channel creates a new fragment;
        // notifyDataSetChanged runs even when nothing matched.
        for (int i = 0; i < channels.size(); i++) {
            if (channels.get(i).getMenuid() == channel.getMenuid()) {
                channels.remove(i);
                fragments.remove(channel.getMenuid());
                break;
            }
        }
        notifyDataSetChanged();
    }

    public void pauseWebView(int position) {
        // The guard keeps a pause from building a page just to pause it.
        if (hasFragment(position)) {
            getFragment(position).pauseWebView();
        }
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter names its fragment tags from this id, so using menuid rather than
        // the position lets a channel keep its fragment when channels move.
        return channels.get(position).getMenuid();
    }

    @Override
    public int getItemPosition(Object object) {
        // A removed channel's fragment is no longer in the cache, so it gets POSITION_NONE and the
        // pager destroys its page; a moved channel's fragment returns its new index. Fragments are
        // compared by identity.
        for (int i = 0; i < channels.size(); i++) {
            if (fragments.get(channels.get(i).getMenuid()) == object) {
                return i;
            }
        }
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return channels.get(position).getName();
    }
}
