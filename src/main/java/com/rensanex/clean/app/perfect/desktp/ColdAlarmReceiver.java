/*
 * When its broadcast arrives, it posts one of three randomly chosen cleaning notifications, but
 * only if the notification-bar switch is on; tapping the notification opens UnLockCleanActivity.
 * NotificationBgService is then started whether or not a notification was posted.
 */
package com.rensanex.clean.app.perfect.desktp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.rensanex.clean.app.perfect.R;
import com.rensanex.clean.app.perfect.lock.unlock.UnLockCleanActivity;
import com.rensanex.clean.app.perfect.main.AdSwitchHelper;

import java.util.Random;

public class ColdAlarmReceiver extends BroadcastReceiver {

	public ColdAlarmReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		showCleanNotification(context, intent);
	}

	/**
	 * nextInt(10) % 3 is uneven: 0 comes from 0, 3, 6 and 9 (40%), while 1 and 2 each come from
	 * three values (30%).
	 */
	public static int randomNotificationType() {
		Random random = new Random();
		int value = random.nextInt(10);

		return value % 3;
	}

	private void showCleanNotification(Context context, Intent intent) {

		if (AdSwitchHelper.isNotificationBarOn(context)) {
			Intent notificationIntent = new Intent(context, UnLockCleanActivity.class);
		    // Needed because the activity is started from a receiver's context rather than an
		    // activity.
		    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    // A fixed request code of 4 with FLAG_UPDATE_CURRENT reuses one PendingIntent across
		    // broadcasts and refreshes its extras.
		    PendingIntent contentIntent = PendingIntent.getActivity(context,
		            4, notificationIntent,
		            PendingIntent.FLAG_UPDATE_CURRENT);

			int type = randomNotificationType();
			NotificationManager manager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// Type 0 falls through to the else branch and uses the third text set.
			if (type == 1) {
				NotificationCompat.Builder builder = new NotificationCompat.Builder(
						context);

				// The vibrate pattern {500, 200} waits 500ms and then vibrates for 200ms.
				Notification notification = builder
						.setTicker(
								context.getString(R.string.notify_clean_title1))
						.setSmallIcon(context.getApplicationInfo().icon)
						.setLargeIcon(
								BitmapFactory.decodeResource(
										context.getResources(),
										R.drawable.logo))
						.setContentTitle(
								context.getString(R.string.notify_clean_title1))
						.setContentText(
								context.getString(R.string.notifyclean_summary1))
						.setAutoCancel(true).setOngoing(false)
						.setSound(getDefaultAlarmSound())
						.setVibrate(new long[] { 500, 200 })
						.setContentIntent(contentIntent).build();
				// All three variants use id 12250, so each new notification replaces the previous
				// one and at most one is shown.
				manager.notify(12250, notification);
			} else if (type == 2) {
				NotificationCompat.Builder builder = new NotificationCompat.Builder(
						context);

				Notification notification = builder
						.setTicker(
								context.getString(R.string.notify_clean_title2))
						.setSmallIcon(context.getApplicationInfo().icon)
						.setLargeIcon(
								BitmapFactory.decodeResource(
										context.getResources(),
										R.drawable.logo))
						.setContentTitle(
								context.getString(R.string.notify_clean_title2))
						.setContentText(
								context.getString(R.string.notifyclean_summary2))
						.setAutoCancel(true).setOngoing(false)
						.setSound(getDefaultAlarmSound())
						.setVibrate(new long[] { 500, 200 })
						.setContentIntent(contentIntent).build();
				manager.notify(12250, notification);
			} else {
				// Only this variant is wrapped in try; a failure here skips the notification but
				// still reaches startService below.
				try {
					NotificationCompat.Builder builder = new NotificationCompat.Builder(
							context);

					Notification notification = builder
							.setTicker(
									context.getString(R.string.notify_clean_title3))
							.setSmallIcon(context.getApplicationInfo().icon)
							.setLargeIcon(
									BitmapFactory.decodeResource(
											context.getResources(),
											R.drawable.logo))
							.setContentTitle(
									context.getString(R.string.notify_clean_title3))
							.setContentText(
									context.getString(R.string.notifyclean_summary3))
							.setAutoCancel(true).setOngoing(false)
							.setSound(getDefaultAlarmSound())
							.setVibrate(new long[] { 500, 200 })
							.setContentIntent(contentIntent).build();
					manager.notify(12250,
							notification);	
				} catch (Exception e) {
					
				}
			}
		}
		
		context.startService(new Intent(context,
				NotificationBgService.class));
	}

	public static Uri getDefaultAlarmSound() {
		// Returns the default notification sound, not an alarm tone.
		return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
	}
	
}
