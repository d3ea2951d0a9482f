/*
 * Work run for a fired alarm: reads the "rowid" extra and opens SoundAlarm in a new task, passing
 * it on as "rowId".
 */
package com.selnedor.digitaldeskclock;

import android.content.Intent;

public class AlarmService extends WakeReminderIntentService {
	  public AlarmService() {
	    super("ReminderService");
	  }

	  @Override
	  void doReminderWork(Intent intent) {
		  long _id = intent.getExtras().getLong("rowid");
	    Intent alarmIntent = new Intent(this,
	        SoundAlarm.class);
	    alarmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    alarmIntent.putExtra("rowId", _id);
	    startActivity(alarmIntent);
	  }
	}
