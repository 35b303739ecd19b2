/*
 * Default MessageHandler that posts each non-null message as a system notification. Construction
 * looks up the notification service and, on Android O and later, creates a high-importance channel
 * whose id and name are the package name. build fills a NotificationCompat builder from the
 * message, and handle posts it under the message's notification id. Tapping the notification
 * broadcasts an intent carrying the message to NotificationReceiver.
 */
package com.nortevio.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

public class NotificationSender<T extends NotificationMessage> implements MessageHandler<T> {

  protected Context context;
  protected NotificationManager notificationManager;

  public String channelId = "";
  public String channelName = "";

  public NotificationSender(Context context) {
    this.context = context;
    this.notificationManager =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    // Every builder is given this channel id, so changing channelId later needs another
    // createNotificationChannel call on O and later.
    channelId = context.getPackageName();
    channelName = context.getPackageName();

    createNotificationChannel();
  }

  @Override
  public boolean canHandle(T message) {
    return message != null;
  }

  public void createNotificationChannel() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      int importance = NotificationManager.IMPORTANCE_HIGH;
      NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
      notificationManager.createNotificationChannel(channel);
    }
  }

  protected NotificationCompat.Builder build(T message) {
    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);

    try {
      Bitmap largeIcon = message.getLargeIcon();
      if (largeIcon != null) {
        builder.setLargeIcon(largeIcon);
      } else {
        Drawable draw = context.getPackageManager()
                .getApplicationIcon(context.getPackageName());
        // Only a BitmapDrawable app icon can be used; for any other drawable type no large icon is
        // set.
        if (draw instanceof BitmapDrawable) {
          builder.setLargeIcon(((BitmapDrawable) draw).getBitmap());
        }
      }
    } catch (PackageManager.NameNotFoundException e) {
        // A lookup failure only skips the large icon; the rest of the notification is still built.
        e.printStackTrace();
    }

    if (message.getSmallIcon() != 0) {
      builder.setSmallIcon(message.getSmallIcon());
    } else {
      builder.setSmallIcon(context.getApplicationInfo().icon);
    }

    // onlyAlertOnce makes a repost under an existing id update without alerting again.
    builder.setContentTitle(message.title).setContentText(message.text)
        .setTicker(message.ticker)
        .setContentIntent(getContentIntent(message))
        .setWhen(System.currentTimeMillis())
        .setDefaults(message.getDefaults())
        .setOnlyAlertOnce(true)
        .setAutoCancel(message.getAutoCancel());

    if (message.playSound && !TextUtils.isEmpty(message.sound)) {
      // A custom sound needs playSound, a non-empty sound field and a non-null getSound();
      // otherwise the defaults bitmask decides.
      if (message.getSound() != null) builder.setSound(message.getSound()); //自定义声音
    }

    return builder;
  }

  /**
   * 消息点击PendingIntent
   *
   * @param message 消息
   */
  protected PendingIntent getContentIntent(T message) {
    Intent intent = new Intent(context, NotificationReceiver.class);
    intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
    // The extra key is the message's runtime simple class name, so the receiver must look the
    // message up under that name.
    intent.putExtra(message.getClass().getSimpleName(), message);
    // The request code follows the clock, so successive calls usually get separate PendingIntents
    // instead of one updated with the latest message.
    return PendingIntent.getBroadcast(context, (int)System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
  }

  @Override
  public void handle(T message) {
    NotificationCompat.Builder builder = build(message);
    if (builder != null) {
      // Posting again with the same id replaces the earlier notification.
      notificationManager.notify(message.getNotificationId(), builder.build());
    }
  }
}
