/*
 * Handles the broadcast of a pickup reminder alarm and posts a notification with the message
 * carried in the intent. Utils.pickupAlarm writes the id and message extras named here. The same
 * id is used as the notification id, so a later alarm with the same id replaces a notice that is
 * still shown. Tapping the notice dismisses it.
 */
package com.zenvedex.mobileapp.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.zenvedex.mobileapp.R;

/**
 * Shows the pickup reminder that Utils.schedulePickupNotification sets an alarm for.
 */
public class PickupReminderReceiver extends BroadcastReceiver {

    /**
     * Extra keys shared with Utils.pickupAlarm. Both sides must use these names, or onReceive
     * reads id 0 and a null message.
     */
    static final String EXTRA_ID = "pickup_reminder_id";
    static final String EXTRA_MESSAGE = "pickup_reminder_message";

    private static final String CHANNEL = "pickup_reminders";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O, so older versions skip this. Creating a
        // channel again with the same id does not add a second one, which makes it safe to do on
        // every alarm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notifications.createNotificationChannel(new NotificationChannel(CHANNEL,
                    context.getString(R.string.utils_pickup_reminder_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        String message = intent.getStringExtra(EXTRA_MESSAGE);
        // The message is set as both the collapsed text and the expanded big text, so a long
        // message can be read in full when the notice is expanded.
        notifications.notify(intent.getIntExtra(EXTRA_ID, 0), new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(context.getString(R.string.utils_pickup_reminder_title))
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true)
                .build());
    }
}
