/*
 * Posts a loan-review notice from an alarm. schedule sets a one-shot elapsed-realtime wakeup alarm
 * whose broadcast carries a title and body, and onReceive posts them through Notices with a tap
 * target of LoanActivity. cancel removes both the alarm and any posted notice. All three use
 * NOTICE_ID as request code and notification id, so a new schedule replaces the earlier alarm and
 * its extras.
 */
package com.privetec.app;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/** Wakes while the app is closed and posts the Loan-review finished notice. */
public class LoanNoticeReceiver extends BroadcastReceiver {

    public static final int NOTICE_ID = 2101;
    private static final String EXTRA_TITLE = "privetec.loan.title";
    private static final String EXTRA_BODY = "privetec.loan.body";

    @Override public void onReceive(Context context, Intent intent) {
        // Missing extras fall back to fixed default texts.
        String title = intent != null && intent.getStringExtra(EXTRA_TITLE) != null
                ? intent.getStringExtra(EXTRA_TITLE) : "Loan review finished";
        String body = intent != null && intent.getStringExtra(EXTRA_BODY) != null
                ? intent.getStringExtra(EXTRA_BODY) : "Open 50 Pay to activate your approved loan amount.";
        Notices.post(context, NOTICE_ID, title, body, new Intent(context, LoanActivity.class));
    }

    public static void schedule(Context ctx, long seconds, String title, String body) {
        Intent intent = new Intent(ctx, LoanNoticeReceiver.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_BODY, body);
        PendingIntent pi = PendingIntent.getBroadcast(ctx, NOTICE_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        if (am == null) return;
        try {
            am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + Math.max(1000, seconds * 1000), pi);
        } catch (Exception ignored) {
        }
    }

    public static void cancel(Context ctx) {
        // Extras do not count when intents are matched, so this rebuilt PendingIntent finds the
        // alarm that schedule set.
        PendingIntent pi = PendingIntent.getBroadcast(ctx, NOTICE_ID,
                new Intent(ctx, LoanNoticeReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        if (am != null) am.cancel(pi);
        NotificationManager nm = Notices.manager(ctx);
        if (nm != null) nm.cancel(NOTICE_ID);
    }
}
