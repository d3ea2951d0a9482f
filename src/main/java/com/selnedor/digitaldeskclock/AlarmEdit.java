/*
 * An activity screen for creating or editing one alarm: a title, an hour and minute, and seven
 * weekday repeat boxes. onCreate wires the views and takes a row id from saved state. onResume
 * opens the database adapter, falls back to the launching intent's "_id" extra, and loads that row
 * into the views. Confirm needs a non-empty title, then stores the time as HH:mm with a
 * seven-character repeat string and schedules it through AlarmSetter. mCalendar is the shared edit
 * state, read and written by the picker, the button text and the save.
 */
package com.selnedor.digitaldeskclock;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AlarmEdit extends Activity {

	/**
	 * populateFields reads this format back by fixed positions (0-2 and 3-5), so it must stay
	 * two-digit HH:mm; "07:05" gives hour 7, minute 5.
	 */
	private static final String TIME_FORMAT = "HH:mm";

	public static final String DATE_TIME_FORMAT = "yyyy-MM-dd kk:mm:ss";
	private static final String DATE_FORMAT = "yyyy-MM-dd";
	private static final int TIME_PICKER_DIALOG = 1;
	private EditText mTitleText;
	private Button mTimeButton;
	private Button mConfirmButton;
	private Button mCancelButton;
	private CheckBox sun;
	private CheckBox mon;
	private CheckBox tues;
	private CheckBox wed;
	private CheckBox thurs;
	private CheckBox fri;
	private CheckBox sat;
	
	/**
	 * Null means the alarm has no database row yet; saveState fills it after a create that returns
	 * a positive id.
	 */
	private Long mRowId;
	private Calendar mCalendar;
	String preference_color;

	private AlarmsDbAdapter mDbHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		mDbHelper = new AlarmsDbAdapter(this);

		setContentView(R.layout.alarm_edit);

		mCalendar = Calendar.getInstance();
		// Zeroing seconds and milliseconds makes the scheduled trigger land exactly on the chosen
		// minute.
		mCalendar.set(Calendar.SECOND, 0);
		mCalendar.set(Calendar.MILLISECOND, 0);

		mTitleText = (EditText) findViewById(R.id.title_text);
		mTimeButton = (Button) findViewById(R.id.alarm_time);
		mConfirmButton = (Button) findViewById(R.id.save);
		mCancelButton = (Button) findViewById(R.id.cancel);
		sun = (CheckBox) findViewById(R.id.sun);
		mon = (CheckBox) findViewById(R.id.mon);
		tues = (CheckBox) findViewById(R.id.tues);
		wed = (CheckBox) findViewById(R.id.wed);
		thurs = (CheckBox) findViewById(R.id.thrs);
		fri = (CheckBox) findViewById(R.id.fri);
		sat = (CheckBox) findViewById(R.id.sat);
		

		// A restored id wins; setRowIdFromIntent only looks at the intent while this is still
		// null.
		mRowId = savedInstanceState != null && savedInstanceState.containsKey("_id") ? savedInstanceState
				.getLong("_id") : null;

		registerButtonListenersAndSetDefaultText();
	}

	private void setRowIdFromIntent() {
		if (mRowId == null) {
			Bundle extras = getIntent().getExtras();
			mRowId = extras != null ? extras
					.getLong("_id") : null;

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mDbHelper.close();
		// Finishing on every pause means leaving the screen ends the edit without saving anything.
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The adapter must be open before populateFields fetches the row, so this order is
		// required.
		mDbHelper.open();

		setRowIdFromIntent();
		populateFields();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;

		switch (id) {
		case TIME_PICKER_DIALOG:
			dialog = showTimePicker();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	/**
	 * Only builds the 24-hour picker (last argument true); showDialog displays it, and its
	 * starting hour and minute come from mCalendar.
	 */
	private TimePickerDialog showTimePicker() {
		TimePickerDialog timePicker = new TimePickerDialog(this,
				new TimePickerDialog.OnTimeSetListener() {
					public void onTimeSet(TimePicker view, int hourOfDay,
							int minute) {
						// Only hour and minute change; the calendar's date stays as it was.
						mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
						mCalendar.set(Calendar.MINUTE, minute);
						updateTimeButtonText();
					}
				}, mCalendar.get(Calendar.HOUR_OF_DAY),
				mCalendar.get(Calendar.MINUTE), true);

		
		
		return timePicker;
	}

	private void registerButtonListenersAndSetDefaultText() {
		mTimeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				showDialog(TIME_PICKER_DIALOG);
			}
		});

		mConfirmButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Only the exact empty string is refused, so a title of spaces is still saved.
				if (!mTitleText.getText().toString().equals("")) {
					saveState();
					setResult(RESULT_OK);
					finish();
				} else {
					Toast.makeText(AlarmEdit.this,
							"Please Enter an Alarm name", Toast.LENGTH_SHORT)
							.show();
				}
			}

		});

		mCancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}

		});

		// Shows the current time until populateFields replaces it with a stored alarm's time.
		updateTimeButtonText();
	}

	private char[] getRepeat() {
		// Slot 0 is Sunday through slot 6 Saturday, with a space for an unchecked day; Monday and
		// Friday give " M   F ". Thursday uses 'R', and the two 'S' days are told apart by
		// position.
		char repeat[] = { ' ', ' ', ' ', ' ', ' ', ' ', ' ' };
		if (sun.isChecked())
			repeat[0] = 'S';
		if (mon.isChecked())
			repeat[1] = 'M';
		if (tues.isChecked())
			repeat[2] = 'T';
		if (wed.isChecked())
			repeat[3] = 'W';
		if (thurs.isChecked())
			repeat[4] = 'R';
		if (fri.isChecked())
			repeat[5] = 'F';
		if (sat.isChecked())
			repeat[6] = 'S';

		return repeat;

	}

	private void populateFields() {
		if (mRowId != null) {
			Cursor alarm = mDbHelper.fetchAlarm(mRowId);
			// Managing the cursor ties its lifetime to this activity.
			startManagingCursor(alarm);

			mTitleText
					.setText(alarm.getString(alarm
							.getColumnIndexOrThrow("title")));
			String repeat = alarm.getString(alarm
					.getColumnIndexOrThrow("rpt"));

			// The stored repeat string must have at least seven characters, or charAt(6) throws.
			char oldrpt[] = { ' ', ' ', ' ', ' ', ' ', ' ', ' ' };
			repeat.getChars(0, 1, oldrpt, 0);
			repeat.getChars(1, 2, oldrpt, 1);
			repeat.getChars(2, 3, oldrpt, 2);
			repeat.getChars(3, 4, oldrpt, 3);
			repeat.getChars(4, 5, oldrpt, 4);
			repeat.getChars(5, 6, oldrpt, 5);
			oldrpt[6] = repeat.charAt(6);

			// Boxes are only turned on here, never cleared.
			if (oldrpt[0] == 'S')
				sun.setChecked(true);
			if (oldrpt[1] == 'M')
				mon.setChecked(true);
			if (oldrpt[2] == 'T')
				tues.setChecked(true);
			if (oldrpt[3] == 'W')
				wed.setChecked(true);
			if (oldrpt[4] == 'R')
				thurs.setChecked(true);
			if (oldrpt[5] == 'F')
				fri.setChecked(true);
			if (oldrpt[6] == 'S')
				sat.setChecked(true);

			// The stored time, in TIME_FORMAT, is the alarm's hour and minute.
			String time = alarm.getString(alarm
					.getColumnIndexOrThrow("time"));
			// For "18:30", substring(0, 2) gives 18 and substring(3, 5) gives 30.
			mCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time.substring(0, 2)));
			mCalendar.set(Calendar.MINUTE, Integer.parseInt(time.substring(3, 5)));
		}

		updateTimeButtonText();
	}

	private void updateTimeButtonText() {
		SimpleDateFormat timeFormat = new SimpleDateFormat(TIME_FORMAT);
		String timeForButton = timeFormat.format(mCalendar.getTime());
		mTimeButton.setText(timeForButton);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeping the id lets a recreated screen keep editing the same row rather than creating a
		// new one.
		if (mRowId != null) {
			outState.putLong("_id", mRowId);
		}
	}

	private void saveState() {
		String title = mTitleText.getText().toString();
		// Only hour and minute in HH:mm are stored. No date is kept.
		SimpleDateFormat dateTimeFormat = new SimpleDateFormat(TIME_FORMAT);

		String alarmDateTime = dateTimeFormat.format(mCalendar.getTime());
		String repeat = new String(getRepeat(), 0, 7);
		
		if (mRowId == null) {
			long id = mDbHelper.createAlarm(title, alarmDateTime, repeat);
			// A non-positive id from createAlarm leaves mRowId null.
			if (id > 0) {
				mRowId = id;
			}
		} else {
			mDbHelper.updateAlarm(mRowId, title, alarmDateTime, repeat);
		}
		
		// setAlarm may move mCalendar forward a day, since it changes the Calendar it is given.
		new AlarmSetter(this).setAlarm(mRowId, mCalendar, repeat);
	}

}
