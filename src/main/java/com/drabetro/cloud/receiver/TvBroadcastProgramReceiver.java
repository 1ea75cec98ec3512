/*
 * Turns a reserved-program alarm into a notification whose tap opens that program's detail screen,
 * then drops the reservation from the cache. The intent's data URI is the reservation key: it
 * selects the cache entry and, through its hash, sets both the notification ID and the
 * pending-intent request code.
 */
package com.drabetro.cloud.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.drabetro.cloud.activities.TvBroadcastDetailActivity;
import com.drabetro.cloud.entities.TvBroadcastItemEntity;
import com.drabetro.cloud.helper.TvBroadcastCache;
import com.wondertek.cj_yun.R;

/**
 * 预约的节目开播：通知（点开进入该频道的详情），并去掉这条预约
 */
public class TvBroadcastProgramReceiver extends BroadcastReceiver {

    public static final String ACTION_TIMER = "com.drabetro.cloud.receiver.TvBroadcastProgramReceiver.TV_BROADCAST_TIMER";
    private static final String CHANNEL = "tv_broadcast_reminder";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions, and alarms without a data URI, are ignored because the URI is the only
        // key for the reservation.
        if (!ACTION_TIMER.equals(intent.getAction()) || intent.getData() == null) {
            return;
        }
        String alarmKey = intent.getData().toString();
        // The program arrives as a JSON string extra; the code allows a null result, and the
        // notification text then uses an empty name.
        TvBroadcastItemEntity item = FastJsonTools.createJsonBean(intent.getStringExtra("itemEntity"), TvBroadcastItemEntity.class);
        Intent detail = new Intent(context, TvBroadcastDetailActivity.class)
                .putExtra("itemEntity", item).putExtra("type", 1).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL, context.getString(R.string.tv_reminder),
                NotificationManager.IMPORTANCE_DEFAULT));
        Notification notification = new Notification.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.tv_reminder))
                .setContentText(context.getString(R.string.tv_reminder_text, item == null ? "" : item.getName()))
                .setContentIntent(PendingIntent.getActivity(context, alarmKey.hashCode(), detail, PendingIntent.FLAG_IMMUTABLE))
                .setAutoCancel(true)
                .build();
        // Using the key's hash keeps separate reservations in separate notifications and pending
        // intents; two keys with equal hashes would replace each other's notification.
        manager.notify(alarmKey.hashCode(), notification);
        TvBroadcastCache.removeReserved(context, alarmKey);
    }
}
