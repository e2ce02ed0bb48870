/*
 * Finishes a countdown in the background. Each start command cancels any pending run of timeUp and
 * schedules it again on the main looper, after the count_down_time stored in the account's
 * preferences, which defaults to zero. When timeUp runs, it sets NEED_MATCH_KEY to 1 in those same
 * preferences, posts a notification that opens Activity_Launch with from=count_down_service, and
 * then stops the service. onDestroy removes any pending run, so a stopped service posts nothing.
 */
package com.prisaria.love.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.prisaria.love.R;
import com.prisaria.love.activity.Activity_Launch;
import com.prisaria.love.image.DisplayConfig;
import com.prisaria.love.util.PrefKeys;

/**
 * “遇见Ta”页面不在时接着倒计时（count_down_time 毫秒）；到时记下可以匹配，并在通知栏提示，点开进入发现页
 */
public class MeetTaCountDownService extends Service {
	static final String CHANNEL = "meet_ta";
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable timeUp = new Runnable() {
		@Override
		public void run() {
			// commit writes synchronously, so the flag is stored before the notification is
			// posted.
			getSharedPreferences(DisplayConfig.accountTag, Context.MODE_PRIVATE).edit().putInt(PrefKeys.NEED_MATCH_KEY, 1).commit();
			NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// Creating a channel whose id already exists only updates its name, so this can run
			// every time the countdown ends.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL, getString(R.string.notification_title), NotificationManager.IMPORTANCE_DEFAULT));
			Intent intent = new Intent(MeetTaCountDownService.this, Activity_Launch.class);
			intent.putExtra("from", "count_down_service");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			PendingIntent pending = PendingIntent.getActivity(MeetTaCountDownService.this, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			Notification notification = new Notification.Builder(MeetTaCountDownService.this, CHANNEL).setSmallIcon(R.drawable.icon)
					.setContentTitle(getString(R.string.notification_title)).setContentText(getString(R.string.notification_meet_ta))
					.setContentIntent(pending).setAutoCancel(true).build();
			// The string resource id doubles as the notification id, so a later countdown replaces
			// this notification instead of adding a second one.
			manager.notify(R.string.notification_meet_ta, notification);
			stopSelf();
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Removing first means a repeated start restarts the delay from now instead of queuing a
		// second timeUp.
		handler.removeCallbacks(timeUp);
		handler.postDelayed(timeUp, getSharedPreferences(DisplayConfig.accountTag, Context.MODE_PRIVATE).getLong("count_down_time", 0));
		// If the process is killed, the service is not recreated and the pending countdown is
		// lost.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(timeUp);
		super.onDestroy();
	}
}
