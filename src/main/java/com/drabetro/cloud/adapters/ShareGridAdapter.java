/*
 * Builds the share-panel cells once, in the constructor, and renders each as centred text. A
 * platform is added only when ShareSDK returns a platform object for it. Copy link is always
 * added, and the favourite and report cells follow when withActions is true. setOptionOn changes
 * only the favourite cell's label.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drabetro.cloud.entities.ShareModuleEntity;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * 分享面板的格子：ShareSDK 有的平台、复制链接；带操作时还有选项（收藏）和举报
 */
public class ShareGridAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Type codes: 1 to 5 are the platforms in the order added, 6 is copy link, 7 is favourite and
     * 10 is report.
     */
    private final List<ShareModuleEntity> modules = new ArrayList<>();
    private boolean optionOn;

    public ShareGridAdapter(Context context, boolean withActions) {
        this.context = context;
        // The order here is the display order. A missing platform drops out without leaving a gap,
        // e.g. without type 4 the cells run 1, 2, 3, 5, 6.
        addPlatform(1, Wechat.NAME, R.string.share_wechat);
        addPlatform(2, WechatMoments.NAME, R.string.share_wechat_moments);
        addPlatform(3, SinaWeibo.NAME, R.string.share_weibo);
        addPlatform(4, QQ.NAME, R.string.share_qq);
        addPlatform(5, QZone.NAME, R.string.share_qzone);
        modules.add(new ShareModuleEntity(6, R.string.copy_link));
        if (withActions) {
            modules.add(new ShareModuleEntity(7, R.string.collect));
            modules.add(new ShareModuleEntity(10, R.string.report));
        }
    }

    private void addPlatform(int type, String platform, int nameRes) {
        if (ShareSDK.getPlatform(platform) != null) {
            modules.add(new ShareModuleEntity(type, nameRes));
        }
    }

    /** 选项（收藏）的当前状态 */
    public void setOptionOn(boolean optionOn) {
        this.optionOn = optionOn;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return modules.size();
    }

    @Override
    public Object getItem(int position) {
        return modules.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // TextView cells are recycled; padding is in pixels.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        ShareModuleEntity module = modules.get(position);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 24, 0, 24);
        // Only the type-7 cell changes, showing the collected text while optionOn is true. Every
        // other cell shows its own name.
        view.setText(module.type == 7 && optionOn ? R.string.collected : module.nameRes);
        return view;
    }
}
