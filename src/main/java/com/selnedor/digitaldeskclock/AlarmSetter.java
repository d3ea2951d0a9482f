/*
 * Schedules an alarm in two ways: a one-shot RTC_WAKEUP broadcast to OnAlarmReceiver carrying the
 * row id, and an ACTION_SET_ALARM request to the system clock app. The system clock request
 * carries the hour, minute and repeat weekdays. getRepeatDays fills repeatArray from the repeat
 * string and must run before the day list is built.
 */
package com.selnedor.digitaldeskclock;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.provider.AlarmClock;

import java.util.ArrayList;
import java.util.Calendar;

public class AlarmSetter extends Activity{

		private Context mContext;
		private  AlarmManager mAlarmManager;
		private int[] repeatArray;
		private char[] days;
		private boolean sun;
		private boolean mon;
		private boolean tues;
		private boolean wed;
		private boolean thurs;
		private boolean fri;
		private boolean sat;
		
	public AlarmSetter(Context context) {
		mContext = context;
		mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	
	
	
	/**
	 * Hour, minute and the repeat days go to the system clock app. The date is not passed. taskId
	 * must be non-null.
	 */
	public void setAlarm(Long taskId, Calendar when, String repeat) {
		Intent i = new Intent(mContext, OnAlarmReceiver.class);
		i.putExtra("_id", taskId.longValue());
		// Using the row id as request code gives each alarm row its own PendingIntent.
		PendingIntent pi = PendingIntent.getBroadcast(mContext, taskId.intValue(), i,
				PendingIntent.FLAG_ONE_SHOT);
		// A time not strictly after now moves one day ahead; at 09:00, an 08:30 alarm becomes
		// tomorrow 08:30. This changes the caller's Calendar.
		if (!when.after(Calendar.getInstance()))
			when.add(Calendar.DAY_OF_YEAR, 1);
		mAlarmManager.set(AlarmManager.RTC_WAKEUP, when.getTimeInMillis(), pi);
		
		getRepeatDays(repeat);
		
		// Hand the alarm over to the system clock app
		Intent alarmSettings = new Intent();	
        alarmSettings.setAction(AlarmClock.ACTION_SET_ALARM);
        alarmSettings.putExtra(AlarmClock.EXTRA_HOUR, when.get(Calendar.HOUR_OF_DAY));
        alarmSettings.putExtra(AlarmClock.EXTRA_MINUTES, when.get(Calendar.MINUTE));
        // Slots 0 to 6 run Sunday to Saturday, as Calendar.SUNDAY (1) to Calendar.SATURDAY (7).
        ArrayList<Integer> repeatDays = new ArrayList<Integer>();
        for (int day = 0; day < 7; day++) {
            if (repeatArray[day] == 1)
                repeatDays.add(Calendar.SUNDAY + day);
        }
        alarmSettings.putExtra(AlarmClock.EXTRA_DAYS, repeatDays);
        mContext.startActivity(alarmSettings);
	}

	/**
	 * The repeat string may hold at most seven characters; missing slots stay zero. The day
	 * booleans are only ever set to true, never reset between calls.
	 */
	public void getRepeatDays(String repeat) {
		days = new char[7];
		repeatArray = new int[7];
		for(int i = 0; i < repeat.length(); i++){
			days[i] = repeat.charAt(i);
			repeatArray[i] = 0;
		}
		if (days[0] == 'S'){
			sun=true;
			repeatArray[0]=1;
		}
		if (days[1] == 'M'){
			mon=true;
			repeatArray[1]=1;
		}
		if (days[2] == 'T'){
			tues=true;
			repeatArray[2]=1;
		}
		if (days[3] == 'W'){
			wed=true;
			repeatArray[3]=1;
		}
		if (days[4] == 'R'){
			thurs=true;
			repeatArray[4]=1;
		}
		if (days[5] == 'F'){
			fri=true;
			repeatArray[5]=1;
		}
		if (days[6] == 'S'){
			sat=true;
			repeatArray[6]=1;
		}
		
	}
}
