/*
 * Runs a countdown as a started service. onStartCommand reads an hours, minutes, seconds array
 * from the "hms" extra, turns it into milliseconds and starts a CountDownTimer that ticks each
 * second. Each tick splits the remaining time back into the three fields, broadcasts them on
 * BROADCAST under the same "hms" key and rewrites the running notification. On finish it
 * broadcasts zeros, posts a finished notification (with the alarm sound if the preference read in
 * onCreate allows), removes the running one and stops the service.
 */
package com.selnedor.digitaldeskclock;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import java.util.concurrent.TimeUnit;

public class TimerService extends Service {

	/**
	 * Read once per service creation in onCreate, so a changed preference takes effect only when
	 * the service is next created.
	 */
	private static boolean ring;
	private NotificationManager mNotificationManager;
	private NotificationCompat.Builder mNotifyBuilder;
	public static Bitmap timerRunning;
	private Intent mTimerIntent;

	public static final String TAG = "TimerService: ";
	public static final String BROADCAST = "com.selnedor.digitaldeskclock.BROADCAST";
	public static final int NOTIFY_RUNNING = 1;
	public static final int NOTIFY_PAUSED = 2;
	public static final int NOTIFY_FINISHED = 3;

	/**
	 * Shared state: start reads these, every tick overwrites them with the remaining time, and
	 * each notification title is built from them.
	 */
	private int mHours, mMinutes, mSeconds;
	private long mMillis;
	private Long hval, mval, sval;
	public CountDownTimer mTimer = null;

	Intent mBroadcastIntent = new Intent(BROADCAST);

	int tick = 0;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// With START_STICKY the system may restart the service with a null intent; then, or
		// without an "hms" array, the current field values are kept and the countdown restarts
		// from them.
		if (intent != null) {
			int[] time = intent.getIntArrayExtra("hms");
			if (time != null) {
				mHours = time[0];
				mMinutes = time[1];
				mSeconds = time[2];
			}

		}

		// For {1, 2, 3} this gives 3600000 + 120000 + 3000 = 3723000 ms.
		mMillis = (mHours * 60 * 60 * 1000) + (mMinutes * 60 * 1000)
				+ (mSeconds * 1000);

		Log.d(TAG, "{" + mHours + ", " + mMinutes + ", " + mSeconds + "}");

		startTimer();

		return START_STICKY;
	}

	@Override
	public void onCreate() {

		super.onCreate();

		// Big icon for notifications
		timerRunning = BitmapFactory.decodeResource(getResources(),
				R.drawable.notify_timer_running);

		// Plain intent for the timer screen; the notifications carry their own with the timer state
		mTimerIntent = new Intent(TimerService.this, Timer.class);

		// Get ringer setting from shared preferences
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(TimerService.this);

		ring = sp.getBoolean("timer ring", false);

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {

		mTimer.cancel();

		super.onDestroy();
	}

	public void startTimer() {

		// A new start replaces the countdown that is running, so only one ticks.
		if (mTimer != null)
			mTimer.cancel();

		// Interval 1000 ms means onTick fires about once a second until mMillis runs out.
		mTimer = new CountDownTimer(mMillis, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {

				tick++;

				hval = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
				mHours = hval.intValue();

				// Minutes within the hour: for 3723000 ms, toMinutes gives 62, less 60 for one
				// hour, so 2.
				mval = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
						- TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS
								.toHours(millisUntilFinished));
				mMinutes = mval.intValue();

				// Seconds within the minute: 3723 total seconds less 3720 for 62 minutes gives 3.
				// The conversions truncate, so 3722500 ms shows as 1:02:02.
				sval = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
						- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
								.toMinutes(millisUntilFinished));
				mSeconds = sval.intValue();

				// The same intent object is reused; putExtra replaces the previous array, and
				// receivers read the same layout as the start intent.
				mBroadcastIntent.putExtra("hms", new int[] { mHours, mMinutes,
						mSeconds });
				sendBroadcast(mBroadcastIntent);

				Log.d("onTick: ", "[" + mHours + ", " + mMinutes + ", "
						+ mSeconds + "]");

				updateNotifications();

			}

			@Override
			public void onFinish() {

				// Forced to zero because the last tick may have shown a second or so left.
				mHours = mMinutes = mSeconds = 0;

				mBroadcastIntent.putExtra("hms", new int[] { mHours, mMinutes,
						mSeconds });
				sendBroadcast(mBroadcastIntent);

				Log.d("onTick: ", "[" + mHours + ", " + mMinutes + ", "
						+ mSeconds + "]");

				// Runs before the running notification is cancelled and reuses mNotifyBuilder,
				// overwriting its title, text, icons and intent and clearing the ongoing flag so
				// the user can dismiss it.
				finishedNotification(ring);

				// The finished notification is posted first under NOTIFY_FINISHED, so it stays.
				mNotificationManager.cancel(NOTIFY_RUNNING);

				this.cancel();

				stopSelf();

			}

		};

		// This creates mNotificationManager and mNotifyBuilder, which updateNotifications and
		// finishedNotification use. A time of zero finishes inside start, so they come first.
		startNotifications();
		mTimer.start();

	}

	public void startNotifications() {

		// Get a reference to the NotificationManager:
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		// No content intent or ongoing flag yet; the first tick adds both.
		mNotifyBuilder = new NotificationCompat.Builder(this)
				.setContentTitle(
						Timer.getTimeString(mHours, mMinutes, mSeconds))
				.setContentText("Timer Running...")
				.setSmallIcon(R.drawable.notify_timer)
				.setLargeIcon(timerRunning);
		
		mNotificationManager.notify(NOTIFY_RUNNING, mNotifyBuilder.build());
	}

	public void updateNotifications() {

		// The extras tell the timer screen the countdown is active and not paused.
		Intent updateIntent = new Intent(this, Timer.class);
		updateIntent.putExtra("isCounting", true);
		updateIntent.putExtra("isPaused", false);

		TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);

		// Adds the parents of Timer, so back navigation from the notification leads up through the
		// app.
		stackBuilder.addParentStack(Timer.class);

		stackBuilder.addNextIntent(updateIntent);

		// Request code 0 with FLAG_UPDATE_CURRENT updates the extras of the same PendingIntent on
		// every tick; the finished notification uses the same code and so replaces them with its
		// own.
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,
				PendingIntent.FLAG_UPDATE_CURRENT);

		mNotifyBuilder.setContentTitle(
				Timer.getTimeString(mHours, mMinutes, mSeconds))
				.setContentText("Timer Running...")
				.setSmallIcon(R.drawable.notify_timer)
				.setContentIntent(resultPendingIntent).setOngoing(true);

		mNotificationManager.notify(NOTIFY_RUNNING, mNotifyBuilder.build());

	}

	public void finishedNotification(boolean ring) {

		Uri sound = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_ALARM);

		Bitmap bm = BitmapFactory.decodeResource(getResources(),
				R.drawable.notify_timer_finished);

		Intent finishedIntent = new Intent(this, Timer.class);
		finishedIntent.putExtra("isCounting", false);
		finishedIntent.putExtra("isPaused", false);

		TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
		// Adds the back stack
		stackBuilder.addParentStack(Timer.class);
		// Adds the Intent to the top of the stack
		stackBuilder.addNextIntent(finishedIntent);
		// Gets a PendingIntent containing the entire back stack
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,
				PendingIntent.FLAG_UPDATE_CURRENT);

		mNotifyBuilder
				.setContentTitle(
						Timer.getTimeString(mHours, mMinutes, mSeconds))
				.setContentText("Timer Finished!")
				.setSmallIcon(R.drawable.notify_timer_small_finished)
				.setContentIntent(resultPendingIntent).setLargeIcon(bm)
				.setOngoing(false);

		// The sound is attached only when ringing is on; otherwise the notification is silent.
		if (ring)
			mNotifyBuilder.setSound(sound);

		mNotificationManager.notify(NOTIFY_FINISHED, mNotifyBuilder.build());
			
	}
}
