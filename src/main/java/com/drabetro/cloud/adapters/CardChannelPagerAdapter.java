package com.drabetro.cloud.adapters;

import androidx.fragment.app.FragmentManager;

import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.MenuChildEntity;

import java.util.List;

/**
 * 卡片式模板的频道：新闻频道同 ChannelPagerAdapter；卡片式的其它频道（音频等）随各自的界面加入
 */
public class CardChannelPagerAdapter extends ChannelPagerAdapter {

    public CardChannelPagerAdapter(FragmentManager fm, List<MenuChildEntity> channels, String pageSource,
                                   BaseFragment.ChangeViewByLink changeViewByLink) {
        super(fm, channels, pageSource, changeViewByLink);
    }
}
