package com.selnedor.digitaldeskclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the alarm that AlarmSetter sets and hands its row id to AlarmService, holding a wake
 * lock until the service has run.
 */
public class OnAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		long rowId = intent.getExtras().getLong("_id");
		WakeReminderIntentService.acquireStaticLock(context);
		Intent i = new Intent(context, AlarmService.class);
		i.putExtra("rowid", rowId);
		context.startService(i);
	}
}
