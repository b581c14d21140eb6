/*
 * Template for turning a raw push payload into a system notification. handleMessage asks the
 * subclass to parse the payload and build the click extras. It then either only broadcasts those
 * extras to NotificationClickReceiver, or shows a notification, loading the launch image first
 * when one is given. messageInfo, extras, lastMsgId and the failure counter live in fields shared
 * by every call, so a newer message overwrites the older one and image callbacks for an older id
 * are ignored.
 */
package com.mm.android.messagemodule.push.dispatch;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.imageloader.ImageLoader2;
import com.mm.android.messagemodule.push.NotificationClickReceiver;
import com.mm.android.messagemodule.saas.entity.UniSystemMessageInfo;
import com.mm.android.mobilecommon.common.AppFlags;
import com.mm.android.mobilecommon.eventbus.event.message.ExitEditModeEvent;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.unifiedapimodule.ProviderLocator;
import com.mm.android.unifiedapimodule.entity.message.UniMessageInfo;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseMessageCenter implements ImageLoader2.ImageLoadListener {
    //只接收推送，不需要弹出推送通知
    private boolean sendBroadcastOnly = false;
    private UniMessageInfo messageInfo;
    private Bundle extras;
    /**
     * Id of the message whose image load is pending; image callbacks carrying another id are
     * dropped.
     */
    private long lastMsgId;
    /**
     * Counts consecutive image load failures for the current message; reset at the start of each
     * new load.
     */
    private int downloadFailedTimes = 0;

    private void loadImage(Context context, String url) {
        downloadFailedTimes = 0;
        try {
            // Blocks the calling thread for one second before the load starts.
            Thread.sleep(1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (messageInfo != null) {
            lastMsgId = messageInfo.getId();
        }
        ImageLoader2.loadImage(this, url, context, lastMsgId);
    }

    private void showNotification(Context context, Bitmap bitmap) {
        if (messageInfo == null) {
            return;
        }
        if (!messageInfo.isHasAlert()) {
            return;
        }
        Notification.Builder mBuilder = buildNotificationBuilder(context, messageInfo);
        if (mBuilder == null) {
            return;
        }
        // The current time truncated to int serves as the request code, so each PendingIntent is
        // distinct and does not match an earlier one.
        int notificationId = (int) System.currentTimeMillis();
        Intent startIntent = new Intent(context, NotificationClickReceiver.class);
        startIntent.putExtras(extras);
        int pendingFlag;
        //for Android 12
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingFlag = PendingIntent.FLAG_IMMUTABLE;
        } else {
            pendingFlag = PendingIntent.FLAG_UPDATE_CURRENT;
        }
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, notificationId, startIntent, pendingFlag);
        mBuilder.setTicker(messageInfo.getTitle())
                .setContentIntent(contentIntent)
                .setSmallIcon(R.drawable.small_icon)
                //通知被点击后自动取消
                .setAutoCancel(true);

        // System messages keep the plain content view; other types get the expandable big-text
        // style. Its title is shown only on API 26 and above and is empty otherwise.
        if (!(messageInfo instanceof UniSystemMessageInfo)) {
            Notification.BigTextStyle mBigTextStyle = new Notification.BigTextStyle();
            mBigTextStyle.setBigContentTitle(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? messageInfo.getTitle() : "");
            mBigTextStyle.bigText(messageInfo.getAlertBody());
            mBigTextStyle.setSummaryText("");
            mBuilder.setStyle(mBigTextStyle);
        }

        mBuilder.setContentTitle(messageInfo.getTitle());
        mBuilder.setContentText(messageInfo.getAlertBody());

        // The bitmap is null when there is no image URL, and the default_bg drawable after
        // repeated load failures.
        if (bitmap != null) {
            mBuilder.setLargeIcon(bitmap);
        }

        Notification notification = mBuilder.build();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        LogUtils.logMessage("259389-MSG", "BaseMessageCenter - showNotification" + " - notificationManager: "
                + (null != notificationManager ? ( " notify ALARM_NOTIFY_ID") : "notificationManager is null"));

        if (null == notificationManager) {
            return;
        }
        // A single fixed id is used, so cancelling and then notifying replaces any earlier alarm
        // notification and at most one is shown.
        int ALARM_NOTIFY_ID = 2001;
        notificationManager.cancel(ALARM_NOTIFY_ID);//取消已有通知
        notificationManager.notify(ALARM_NOTIFY_ID, notification);

    }

    @Override
    public void onImageLoaded(Bitmap bitmap, Context context, long msgId) {
        // A late result for an earlier message is discarded because lastMsgId already points to
        // the newest message.
        if (lastMsgId == msgId) {
            showNotification(context, bitmap);
            EventBus.getDefault().post(new ExitEditModeEvent("event_message_refresh_message_listview"));
        }
    }

    @Override
    public void onImageLoadFailed(Context context, String url, long msgId) {
        // An empty URL ends the flow with no retry and no notification.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (lastMsgId == msgId) {
            ++downloadFailedTimes;
            // Failures 1 through 9 each sleep one second and retry, giving 10 attempts in total.
            // The 10th failure shows the default_bg bitmap instead; this path does not post the
            // list-refresh event.
            if (downloadFailedTimes < 10) {
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                }
                LogUtils.logDebug("32752", "downloadFailedTimes->" + downloadFailedTimes + "  onLoadingFailed continue load image s->" + url);
                ImageLoader2.loadImage(this, url, context, msgId);
            } else {
                LogUtils.logDebug("32752", "downloadFailedTimes-> goto show default pic");
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_bg);
                showNotification(context, bitmap);
            }
        }
    }

    public void handleMessage(Context context, String appPackageName, String alarmMsg) {
        ProviderLocator.getAppProvider().init(context);
        // The second parameter of parseMessage receives the raw alarm payload string here.
        messageInfo = parseMessage(context, alarmMsg);

        // The parser returns null for payloads it cannot use or has already consumed, and those
        // are dropped.
        if (messageInfo == null) {
            LogUtils.logMessage("259389-MSG", "handleMessage - mUniMessageInfo is null");
            return;
        }

        extras = buildBundle(context, appPackageName, messageInfo);
        if (extras == null) {
            return;
        }

        if (sendBroadcastOnly) {//推送广播不需要弹通知
            // The broadcast goes straight to NotificationClickReceiver, which forwards the extras
            // or brings the app forward as if the notification had been clicked.
            Intent startIntent = new Intent(context, NotificationClickReceiver.class);
            startIntent.putExtras(extras);
            context.sendBroadcast(startIntent);
            return;
        }
        String imgUrl = messageInfo.getAlertLaunchImage();
        if (!TextUtils.isEmpty(imgUrl)) {
            loadImage(context, imgUrl);
        } else {
            showNotification(context, null);
        }

    }

    /**
     * 将不同格式的消息解析为UniMessageInfo
     */
    protected abstract UniMessageInfo parseMessage(Context context, String appPackageName);

    /**
     * 通知中的启动的包数据. 这个被传递到接受器
     */
    protected abstract Bundle buildBundle(Context context, String appPackageName, UniMessageInfo uniMessageInfo);

    /**
     * 创建通知的Notification.Builder
     */
    protected abstract Notification.Builder buildNotificationBuilder(Context context, UniMessageInfo messageInfo);

    public boolean getSendBroadcastOnly() {
        return sendBroadcastOnly;
    }

    public void setSendBroadcastOnly(boolean sendBroadcastOnly) {
        this.sendBroadcastOnly = sendBroadcastOnly;
    }

    // 两个全局标志均未置位时才使用自定义提示音
    protected boolean isNotificationEnabled() {
        return !(AppFlags.dialogShown || AppFlags.forceCheck);
    }

    /**
     * On API 26 and above the builder is bound to "msg_channel_id", so the channel governs
     * vibration. Older versions set the pattern directly: wait 100 ms, vibrate 250 ms, wait 100
     * ms, vibrate 500 ms.
     */
    protected Notification.Builder createDefaultBuilder(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                new Notification.Builder(context, "msg_channel_id")
                : new Notification.Builder(context).setVibrate(new long[]{100, 250, 100, 500});
    }

}
