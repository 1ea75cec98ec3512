/*
 * Opens app screens from menu entries. openLiveMenu starts the live screen with a menu id.
 * openTargetPage picks a destination activity from the target link and the flag, attaches name and
 * page-source extras, then applies a transition animation. When the flag is set, the link is
 * parsed as an integer code: a few codes get dedicated screens and the rest go to the generic
 * service screen. Otherwise the link goes to that service screen as a URL.
 */
package com.drabetro.cloud.helper;

import android.content.Context;
import android.content.Intent;

import com.drabetro.cloud.activities.IntegarlMallActivity;
import com.drabetro.cloud.activities.LiveActivity;
import com.drabetro.cloud.activities.NativeListAty;
import com.drabetro.cloud.activities.NewServiceActivity;
import com.drabetro.cloud.activities.TvBroadcastActivity;
import com.drabetro.cloud.invite.InviteActivity;
import com.cmstopcloud.librarys.utils.AnimationUtil;

public class ModuleNavigator {

    /**
     * Starts the live screen with the menu id under "menu_id", then applies AnimationUtil's
     * transition to the same context.
     */
    public static void openLiveMenu(Context context, int menuId) {

        Intent intent = new Intent(context, LiveActivity.class);
        intent.putExtra("menu_id", menuId);
        context.startActivity(intent);
        AnimationUtil.setActivityAnimation(context, 0);

    }

    /**
     * isPopcloud decides how targetLink is read: as a numeric code when true, or as a URL when
     * false. defaultName and menuName are passed on as the "name"/"title" and "pageSource" extras.
     * Any exception is caught and printed, and nothing is rethrown.
     */
    public static void openTargetPage(Context mContext, String defaultName, String targetLink, boolean isPopcloud, String menuName) {
        try {
            if (isPopcloud) {
                // Integer.valueOf throws for a null or non-numeric link. The catch below swallows
                // that, so no screen is started and no animation runs.
                int drabetroId = Integer.valueOf(targetLink);
                switch (drabetroId) {
                    // Codes 2001 and 2002 open the same broadcast screen and differ only in the
                    // "type" extra: 1 for 2001, 0 for 2002.
                    case 2001:
                        Intent tvLiveIntent = new Intent(mContext, TvBroadcastActivity.class);
                        tvLiveIntent.putExtra("type", 1);
                        tvLiveIntent.putExtra("newType", true);
                        mContext.startActivity(tvLiveIntent);
                        break;
                    case 2002:
                        Intent tvVodIntent = new Intent(mContext, TvBroadcastActivity.class);
                        tvVodIntent.putExtra("type", 0);
                        tvVodIntent.putExtra("newType", true);
                        mContext.startActivity(tvVodIntent);
                        break;
                    case 10010://积分商城
                        Intent integralIntent = new Intent(mContext, IntegarlMallActivity.class);
                        integralIntent.putExtra("name", defaultName);
                        integralIntent.putExtra("pageSource", menuName);
                        mContext.startActivity(integralIntent);
                        break;
                    case 10016://邀请好友
                        Intent inviteIntent = new Intent(mContext, InviteActivity.class);
                        inviteIntent.putExtra("name", defaultName);
                        inviteIntent.putExtra("pageSource", menuName);
                        mContext.startActivity(inviteIntent);
                        break;
                    case 10132001:
                        Intent platformIntent = new Intent(mContext, NativeListAty.class);
                        platformIntent.putExtra("title", defaultName);
                        // list_type receives the parsed code itself, so here it is 10132001.
                        platformIntent.putExtra("list_type", drabetroId);
                        mContext.startActivity(platformIntent);
                        break;
                    default:
                        //普通跳转
                        Intent otherActIntent = new Intent(mContext, NewServiceActivity.class);
                        // In this branch isPopcloud is always true, so "local" is true and the
                        // link goes under "from". For example, link "305" sends from="305".
                        otherActIntent.putExtra("local", isPopcloud);
                        otherActIntent.putExtra(isPopcloud ? "from" : "url", targetLink);
                        otherActIntent.putExtra("name", defaultName);
                        otherActIntent.putExtra("pageSource", menuName);
                        mContext.startActivity(otherActIntent);
                        break;
                }
            } else {
                //普通跳转
                Intent otherActIntent = new Intent(mContext, NewServiceActivity.class);
                // Here isPopcloud is false, so "local" is false and the raw link goes under "url".
                otherActIntent.putExtra("local", isPopcloud);
                otherActIntent.putExtra(isPopcloud ? "from" : "url", targetLink);
                otherActIntent.putExtra("name", defaultName);
                otherActIntent.putExtra("pageSource", menuName);
                mContext.startActivity(otherActIntent);
            }
            // Reached only if nothing above threw, so a failed parse or start skips the animation.
            AnimationUtil.setActivityAnimation(mContext, 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
