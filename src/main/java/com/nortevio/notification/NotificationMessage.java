/*
 * Parcelable base holding a notification's content and alert settings, read by NotificationSender
 * when it builds the notification. Subclasses must supply a notification id and may override the
 * icon, auto-cancel and sound getters. Returning null or 0 from the icon getters makes the sender
 * use the app's icon.
 */
package com.nortevio.notification;

import android.app.Notification;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcelable;

public abstract class NotificationMessage implements Parcelable {

  public String title;
  public String text;
  public String ticker;
  public boolean playSound;
  public boolean playLights;
  public boolean playVibrate;
  public String sound;

  public NotificationMessage() {
  }

  public NotificationMessage(String title, String text) {
    // The text doubles as the ticker.
    this(title, text, text);
  }

  public NotificationMessage(String title, String text, String ticker) {
    // Defaults to lights only, with no sound and no vibration.
    this(title, text, ticker, false, true, false);
  }

  /**
   * @param title title栏
   * @param text text内容
   * @param ticker 立即出现的短暂标题
   * @param playSound 声音
   * @param playLights 灯光
   * @param playVibrate 振动
   */
  public NotificationMessage(String title, String text, String ticker, boolean playSound,
      boolean playLights, boolean playVibrate) {
    this.title = title;
    this.text = text;
    this.ticker = ticker;
    this.playSound = playSound;
    this.playLights = playLights;
    this.playVibrate = playVibrate;
  }

  public int getDefaults() {
    // Combines the enabled alerts into a Notification defaults bitmask. For example, playSound and
    // playVibrate true with playLights false gives DEFAULT_SOUND | DEFAULT_VIBRATE, and all false
    // gives 0.
    int i = 0;
    if (playSound) {
      i |= Notification.DEFAULT_SOUND;
    }
    if (playLights) {
      i |= Notification.DEFAULT_LIGHTS;
    }
    if (playVibrate) {
      i |= Notification.DEFAULT_VIBRATE;
    }
    return i;
  }

  /**
   * notification id
   */
  public abstract int getNotificationId();

  /**
   * 由子类重写来替换默认大图标
   */
  public Bitmap getLargeIcon() {
    return null;
  }

  /**
   * 由子类重写来替换默认小图标
   */
  public int getSmallIcon() {
    return 0;
  }

  /**
   * 是否自动取消
   */
  public boolean getAutoCancel() {
    return true;
  }

  public Uri getSound(){
    return null;
  }
}
