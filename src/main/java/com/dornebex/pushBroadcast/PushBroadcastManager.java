package com.dornebex.pushBroadcast;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A local push notification that calls the player back a day later, scheduled when the player allows push.
 */
public class PushBroadcastManager
extends BroadcastReceiver {

	public static void startBroadcast(boolean repeating, Activity activity) {
		if (!"true".equals(activity.getSharedPreferences("deepsea", Context.MODE_PRIVATE).getString("isPush", ""))) {
			return;
		}
		PendingIntent intent = PendingIntent.getBroadcast(activity, 0, new Intent(activity, PushBroadcastManager.class),
				PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		long time = System.currentTimeMillis() + AlarmManager.INTERVAL_DAY;
		if (repeating) {
			alarmManager.setRepeating(AlarmManager.RTC, time, AlarmManager.INTERVAL_DAY, intent);
		} else {
			alarmManager.set(AlarmManager.RTC, time, intent);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.createNotificationChannel(new NotificationChannel("push", "Push", NotificationManager.IMPORTANCE_DEFAULT));
		manager.notify(1, new Notification.Builder(context, "push").setSmallIcon(android.R.drawable.ic_dialog_info)
				.setContentTitle("Come back and play").setAutoCancel(true).build());
	}
}
