/*
 * Posts notifications on one loan-updates channel, creating the channel on API 26 and up the first
 * time it is needed. post calls ensureChannel each time, then builds an auto-cancelling
 * notification with expandable body text and an optional tap intent.
 */
package com.privetec.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class Notices {
  private Notices() {}
  public static final String CHANNEL_LOAN = "loan_updates";

  public static NotificationManager manager(Context c) {
    return (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
  }

  /**
   * Returns early where channels don't exist and when the channel is already there, so the name,
   * importance, lights and vibration set here take effect only on creation.
   */
  public static void ensureChannel(Context c) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
    NotificationManager nm = manager(c);
    if (nm == null) return;
    if (nm.getNotificationChannel(CHANNEL_LOAN) != null) return;
    NotificationChannel ch = new NotificationChannel(CHANNEL_LOAN,
      "Loan updates", NotificationManager.IMPORTANCE_HIGH);
    ch.setDescription("Loan approval, activation and payout reminders");
    ch.enableLights(true);
    ch.enableVibration(true);
    nm.createNotificationChannel(ch);
  }


  /**
   * id is both the notification id and the PendingIntent request code, so posting again with the
   * same id replaces the earlier notification and, through FLAG_UPDATE_CURRENT, the extras of its
   * tap intent. The caller's tap intent has its flags overwritten.
   */
  public static void post(Context c, int id, String title, String body, Intent tap) {
    ensureChannel(c);
    PendingIntent pi = null;
    if (tap != null) {
      // NEW_TASK lets the activity start from a non-activity context; CLEAR_TOP brings an existing
      // instance forward by closing the activities above it.
      tap.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
      pi = PendingIntent.getActivity(c, id, tap,
        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    // The channel-taking builder constructor exists only from API 26.
    Notification.Builder b = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
      ? new Notification.Builder(c, CHANNEL_LOAN)
      : new Notification.Builder(c);
    b.setSmallIcon(R.drawable.ic_loan_notice)
      .setContentTitle(title)
      .setContentText(body)
      .setAutoCancel(true);
    b.setStyle(new Notification.BigTextStyle(b).bigText(body));
    if (pi != null) b.setContentIntent(pi);

    NotificationManager nm = manager(c);
    // Any exception from notify is swallowed, so a failed post is silent.
    if (nm != null) { try { nm.notify(id, b.build()); } catch (Exception ignored) {} }
  }
}
