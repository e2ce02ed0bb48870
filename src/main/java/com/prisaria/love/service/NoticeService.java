/*
 * Polls the server for the unread notice count while the service is started. The first start
 * command launches one background thread, which calls poll every POLL_INTERVAL (60 seconds) until
 * onDestroy clears running. poll reads data.unread_num through ApiClient. Only when that count has
 * risen since the previous poll does it post a notification that opens Activity_Launch with
 * from=notification and the count. API and JSON errors are printed, and the loop keeps going.
 */
package com.prisaria.love.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.prisaria.love.R;
import com.prisaria.love.activity.Activity_Launch;
import com.prisaria.love.api.ApiClient;
import com.prisaria.love.api.ApiException;

import org.json.JSONException;

/**
 * 主界面不在时轮询未读通知数；有新的通知时在通知栏提示，点开进入主界面的消息页
 */
public class NoticeService extends Service {
	static final long POLL_INTERVAL = 60000;
	static final String CHANNEL = "notice";
	/**
	 * volatile, so the polling thread sees the false written by onDestroy; the loop then ends
	 * after its current sleep.
	 */
	private volatile boolean running;
	/**
	 * Starts at 0, so the first poll notifies whenever any notice is unread.
	 */
	private int lastNum;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Later start commands find running already true and start no second thread.
		if (!running) {
			running = true;
			new Thread(new Runnable() {
				@Override
				public void run() {
					while (running) {
						poll();
						try {
							Thread.sleep(POLL_INTERVAL);
						} catch (InterruptedException e) {
							return;
						}
					}
				}
			}).start();
		}
		// START_STICKY asks the system to recreate the service after its process is killed; the
		// new instance starts its loop again with lastNum at 0.
		return START_STICKY;
	}

	void poll() {
		try {
			int num = new ApiClient(this).getUnreadNoticeNum().getJSONObject("data").getInt("unread_num");
			// Example: counts 2, 2, 5 notify on the first and third polls. A drop to 1 notifies
			// nothing but lowers the baseline, so a later return to 2 notifies again.
			if (num > lastNum) {
				notify(num);
			}
			lastNum = num;
		} catch (ApiException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void notify(int num) {
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		manager.createNotificationChannel(new NotificationChannel(CHANNEL, getString(R.string.notification_title), NotificationManager.IMPORTANCE_DEFAULT));
		Intent intent = new Intent(this, Activity_Launch.class);
		intent.putExtra("from", "notification");
		intent.putExtra("num", num);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pending = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(this, CHANNEL).setSmallIcon(R.drawable.icon)
				.setContentTitle(getString(R.string.notification_title))
				.setContentText(String.format(getString(R.string.notification_notice_num), num))
				.setContentIntent(pending).setAutoCancel(true).build();
		// The fixed id makes each new notification replace the previous one, so only the latest
		// count is shown.
		manager.notify(R.string.notification_notice_num, notification);
	}

	@Override
	public void onDestroy() {
		running = false;
		super.onDestroy();
	}
}
