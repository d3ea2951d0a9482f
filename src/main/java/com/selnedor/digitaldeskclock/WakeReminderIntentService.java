package com.selnedor.digitaldeskclock;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

/**
 * IntentService that keeps the device awake from the alarm's broadcast until its work is done.
 * OnAlarmReceiver takes the lock before starting the service, and each intent releases it once
 * doReminderWork returns.
 */
public abstract class WakeReminderIntentService extends IntentService {
	private static final String LOCK_NAME = "com.selnedor.digitaldeskclock.AlarmLock";
	private static PowerManager.WakeLock lockStatic;

	abstract void doReminderWork(Intent intent);

	public WakeReminderIntentService(String name) {
		super(name);
	}

	public static void acquireStaticLock(Context context) {
		getLock(context).acquire();
	}

	private static synchronized PowerManager.WakeLock getLock(Context context) {
		if (lockStatic == null) {
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			lockStatic = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, LOCK_NAME);
			lockStatic.setReferenceCounted(true);
		}
		return lockStatic;
	}

	@Override
	protected final void onHandleIntent(Intent intent) {
		try {
			doReminderWork(intent);
		} finally {
			getLock(this).release();
		}
	}
}
