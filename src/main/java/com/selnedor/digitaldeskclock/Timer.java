/*
 * Runs a countdown screen that shows hours, minutes and seconds as pairs of digit images. It
 * starts TimerService with the chosen time and stops it on pause or stop. Picker listeners redraw
 * the digits and store the value in phour, pminute and psecond; the start button sends those
 * values to the service, and each intent passed to updateGUI overwrites them, so a restart after
 * pause resumes from the last value received. Views, digit drawables and the isCounting and paused
 * flags are static, so they outlive a recreated activity, and onResume reads the flags to pick the
 * stopped, paused or counting buttons. Preferences are read fresh through TimerSettingsGetter for
 * colors, texture, gradient and the unlit digit set.
 */
package com.selnedor.digitaldeskclock;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.NumberPicker.OnValueChangeListener;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Every view and flag is held in a static field, so static methods such as updateGUI and
 * showStoppedInterface can reach them without an instance; each onCreate replaces the view
 * references with those of the newest layout.
 */
public class Timer extends Activity {

	// variables
	private static RelativeLayout background;
	/**
	 * Views that get the clock color as a multiply filter in getAndApplySettings: the texture, the
	 * gradient, the six digits and both dividers, ten in all.
	 */
	private static ArrayList<ImageView> mClock;
	/**
	 * Replaced in onCreate and in every getAndApplySettings call; setResIds reads it, so it must
	 * be set before that call.
	 */
	private static TimerSettingsGetter settings;
	private static ImageView texture;
	private static ImageView gradient;
	private static ImageView h1;
	private static ImageView h2;
	private static ImageView hmdivider;
	private static ImageView m1;
	private static ImageView m2;
	private static ImageView msdivider;
	private static ImageView s1;
	private static ImageView s2;
	/**
	 * Drawable ids for the digits 0 to 9, filled by setResIds from the unlit level; setHourTime,
	 * setMinTime and setSecondTime draw from them, so setResIds has to run before any digit is
	 * drawn.
	 */
	private static int ZERO, ONE, TWO, THREE, FOUR, FIVE, SIX, SEVEN, EIGHT, NINE;
	/**
	 * Applied with PorterDuff MULTIPLY, which tints light pixels of an image toward this color and
	 * keeps dark pixels dark.
	 */
	private static int COLOR;
	private static NumberPicker hourpicker;
	private static NumberPicker minutepicker;
	private static NumberPicker secondpicker;
	private static ImageButton startbutton;
	private static ImageButton pausebutton;
	private static ImageButton stopbutton;
	/**
	 * The time the start button sends to the service and the paused notification shows; the picker
	 * listeners and updateGUI both write it.
	 */
	private static int phour, pminute, psecond;
	private static LinearLayout mPickers;
	/**
	 * Together with isCounting, chooses the button set onResume shows; updateGUI sets both true
	 * while time remains.
	 */
	private static boolean paused;
	private static boolean isCounting;
	/**
	 * Set from the "counting method" preference each time getAndApplySettings runs.
	 */
	private static boolean countdown;

	// counting modes
	public static final int COUNT_MODE_DOWN_FROM_TIME = 0;
	public static final int COUNT_MODE_UP_FROM_ZERO = 1;

	// Integer timer values from pickers
	private int hours, minutes, seconds;
	private final String TAG = "Timer: ";

	/**
	 * One receiver instance is used for both the context registration in onResume and the
	 * LocalBroadcastManager registration made by the pause button, so each unregister call refers
	 * to the same object.
	 */
	private TimerReceiver mReceiver = new TimerReceiver();

	private NotificationManager mNotificationManager;
	private NotificationCompat.Builder mNotifyBuilder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timer_activity);

		getActionBar().setDisplayHomeAsUpEnabled(true);
		settings = new TimerSettingsGetter();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Order matters: views must be found before settings are applied to them, setResIds fills
		// the digit ids before setClockTime draws, and setListeners needs the buttons found here.
		initializeFields();
		getAndApplySettings();
		setResIds();
		setListeners();
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Draws the time carried by the intent, as when the paused notification reopens this
		// screen; with no "hms" extra, setClockTime falls back to the stopped layout with zeros.
		setClockTime(getIntent().getIntArrayExtra("hms"));
		// The extras tell the state at the first start. A screen recreated after a rotation keeps
		// the flags of the running timer, which live on in the static fields.
		if (savedInstanceState == null) {
			isCounting = getIntent().getBooleanExtra("isCounting", false);

			paused = getIntent().getBooleanExtra("isPaused", false);
		}
	}

	/**
	 * Hides the pickers and start, shows stop and pause; the digits are left as they are.
	 */
	public void showCountingInterface() {
		setPickerVisibility(false);
		startbutton.setVisibility(View.GONE);
		stopbutton.setVisibility(View.VISIBLE);
		pausebutton.setVisibility(View.VISIBLE);
	}

	/**
	 * Static so updateGUI can call it when a count reaches zero. NumberPicker.setValue does not
	 * call the change listeners, so phour, pminute and psecond keep their values; the stop button
	 * clears them itself.
	 */
	public static void showStoppedInterface() {
		setPickerVisibility(true);
		startbutton.setVisibility(View.VISIBLE);
		stopbutton.setVisibility(View.GONE);
		pausebutton.setVisibility(View.GONE);
		// clears pickers and sets text to only zeros
		hourpicker.setValue(0);
		minutepicker.setValue(0);
		secondpicker.setValue(0);
		setHourTime(0);
		setMinTime(0);
		setSecondTime(0);
	}

	/**
	 * Start stays visible so a second press restarts the service through CountDown with the stored
	 * time, and the pickers stay hidden so that time cannot be edited in between.
	 */
	public void showPausedInterface() {
		setPickerVisibility(false);
		startbutton.setVisibility(View.VISIBLE);
		pausebutton.setVisibility(View.GONE);
		stopbutton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Through this registration, broadcasts arrive only between onResume and onPause.
		registerReceiver(mReceiver, new IntentFilter(TimerService.BROADCAST));
		Log.i(TAG, "Registered broadcast receiver");
		// The unlit level may have changed on the Preferences screen.
		setResIds();
		// isCounting is tested before paused because updateGUI leaves both true while a count
		// runs; that case must show the counting buttons.
		if (isCounting) {
			showCountingInterface();
		} else if (paused) {
			showPausedInterface();
		} else {
			showStoppedInterface();
		}

		// Runs again here so changes made on the Preferences screen take effect on return.
		getAndApplySettings();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the registerReceiver call in onResume; unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		unregisterReceiver(mReceiver);
		Log.i(TAG, "Unregistered broadcast receiver");
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the registration that the pause button makes.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
	}

	/**
	 * Reads the remaining time from the intent's "hms" array as hours, minutes, seconds and draws
	 * it; an intent without that extra changes nothing. The array needs at least three elements.
	 */
	public static void updateGUI(Intent intent) {
		int[] time = intent.getIntArrayExtra("hms");
		if (time != null) {
			phour = time[0];
			pminute = time[1];
			psecond = time[2];
			setHourTime(phour);
			setMinTime(pminute);
			setSecondTime(psecond);
			// Both flags go true while time remains, e.g. {0, 2, 5} shows 00:02:05 and leaves the
			// counting layout in place after onResume.
			paused = true;
			isCounting = true;
			// A sum of zero means the count is over only because all three parts are non-negative;
			// then {0, 0, 0} resets the screen to the stopped layout and clears both flags.
			if (time[0] + time[1] + time[2] == 0) {
				showStoppedInterface();
				paused = false;
				isCounting = false;
			}
		}
	}

	/**
	 * Builds a fresh settings reader and pushes its values into the views: the background color
	 * goes to the layout and the picker panel, and the clock color tints every view in mClock and
	 * all three buttons.
	 */
	private void getAndApplySettings() {
		settings = new TimerSettingsGetter();
		countdown = settings.getTimerMode();
		COLOR = settings.getClockColor();
		background.setBackgroundColor(settings.getBgColor());
		mPickers.setBackgroundColor(settings.getBgColor());
		for (int i = 0; i < mClock.size(); i++) {
			ImageView k = mClock.get(i);
			k.setColorFilter(COLOR, android.graphics.PorterDuff.Mode.MULTIPLY);
		}
		startbutton.setColorFilter(COLOR, android.graphics.PorterDuff.Mode.MULTIPLY);
		pausebutton.setColorFilter(COLOR, android.graphics.PorterDuff.Mode.MULTIPLY);
		stopbutton.setColorFilter(COLOR, android.graphics.PorterDuff.Mode.MULTIPLY);

		// The texture preference holds a four-character name, one separator and an alpha, e.g.
		// "pat3 0.5" gives drawable pat3 at alpha 0.5; the name "pat1" hides the texture view
		// instead. The drawable is looked up by that name at run time.
		if (!settings.getTextureName().equals("pat1")) {
			texture.setImageResource(getResources().getIdentifier(settings.getTextureName(), "drawable", getPackageName()));
			texture.setAlpha(settings.getTextureAlpha());
			texture.setVisibility(View.VISIBLE);
		} else {
			texture.setVisibility(View.INVISIBLE);
		}
		// Same scheme with a five-character name, e.g. "grad2 0.7" gives drawable grad2 at alpha
		// 0.7; the name "grad0" hides the gradient view.
		if (!settings.getGradientName().equals("grad0")) {
			gradient.setImageResource(getResources().getIdentifier(settings.getGradientName(), "drawable", getPackageName()));
			gradient.setAlpha(settings.getGradientAlpha());
			gradient.setColorFilter(COLOR, android.graphics.PorterDuff.Mode.MULTIPLY);
			gradient.setVisibility(View.VISIBLE);
		} else {
			gradient.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.clockactivitymenu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Settings opens Preferences, whose changes onResume applies on return; the home arrow enabled
	 * in onCreate finishes the screen without stopping TimerService.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_settings:
			Intent setActIntent = new Intent(this, Preferences.class);
			startActivity(setActIntent);
			break;
		case android.R.id.home:
			// app icon in action bar clicked; close this screen
			finish();
			break;
		default:
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}

	/**
	 * Finds every view, fills mClock, hides pause and stop so the first layout is the stopped one,
	 * and sets the picker ranges; wrapping lets each wheel roll from its maximum back to 0.
	 */
	private void initializeFields() {
		mClock = new ArrayList<ImageView>();
		background = (RelativeLayout) findViewById(R.id.timeractivity);
		startbutton = (ImageButton) findViewById(R.id.startbutton);
		pausebutton = (ImageButton) findViewById(R.id.pausebutton);
		pausebutton.setVisibility(View.GONE);
		stopbutton = (ImageButton) findViewById(R.id.stopbutton);
		stopbutton.setVisibility(View.GONE);
		texture = (ImageView) findViewById(R.id.timertexture);
		mClock.add(texture);
		gradient = (ImageView) findViewById(R.id.timergradient);
		mClock.add(gradient);
		h1 = (ImageView) findViewById(R.id.timerh1);
		mClock.add(h1);
		h2 = (ImageView) findViewById(R.id.timerh2);
		mClock.add(h2);
		hmdivider = (ImageView) findViewById(R.id.hmdivider);
		mClock.add(hmdivider);
		m1 = (ImageView) findViewById(R.id.timerm1);
		mClock.add(m1);
		m2 = (ImageView) findViewById(R.id.timerm2);
		mClock.add(m2);
		msdivider = (ImageView) findViewById(R.id.msdivider);
		mClock.add(msdivider);
		s1 = (ImageView) findViewById(R.id.timers1);
		mClock.add(s1);
		s2 = (ImageView) findViewById(R.id.timers2);
		mClock.add(s2);
		mPickers = (LinearLayout) findViewById(R.id.pickerview);
		hourpicker = (NumberPicker) findViewById(R.id.hourpicker);
		// Hours run 0 to 12, the range setHourTime is written to draw.
		hourpicker.setMaxValue(12);
		hourpicker.setMinValue(0);
		hourpicker.setWrapSelectorWheel(true);
		// Each picker listener redraws its own digit pair at once and stores the value in the
		// static field that the start button sends; the instance fields hours, minutes and seconds
		// are written as well.
		hourpicker.setOnValueChangedListener(new OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
				Timer.this.hours = newVal;
				setHourTime(newVal);
				phour = newVal;
			}
		});
		minutepicker = (NumberPicker) findViewById(R.id.minutepicker);
		minutepicker.setMaxValue(59);
		minutepicker.setMinValue(0);
		minutepicker.setWrapSelectorWheel(true);
		minutepicker.setOnValueChangedListener(new OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
				Timer.this.minutes = newVal;
				setMinTime(newVal);
				pminute = newVal;
			}
		});
		secondpicker = (NumberPicker) findViewById(R.id.secondpicker);
		secondpicker.setMaxValue(59);
		secondpicker.setMinValue(0);
		secondpicker.setWrapSelectorWheel(true);
		secondpicker.setOnValueChangedListener(new OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
				Timer.this.seconds = newVal;
				setSecondTime(newVal);
				psecond = newVal;
			}
		});
	}

	/**
	 * Picks one of three digit sets by the "unlit segments" preference: "Low", "Medium", or the
	 * third set for any other value. EIGHT is assigned after the branches, so all levels share one
	 * drawable for it.
	 */
	public void setResIds() {
		if (settings.getUnlitIntensity().equals("Low")) {
			ZERO = R.drawable.t0;
			ONE = R.drawable.t1;
			TWO = R.drawable.t2;
			THREE = R.drawable.t3;
			FOUR = R.drawable.t4;
			FIVE = R.drawable.t5;
			SIX = R.drawable.t6;
			SEVEN = R.drawable.t7;
			NINE = R.drawable.t9;
		} else if (settings.getUnlitIntensity().equals("Medium")) {
			ZERO = R.drawable.t0med;
			ONE = R.drawable.t1med;
			TWO = R.drawable.t2med;
			THREE = R.drawable.t3med;
			FOUR = R.drawable.t4med;
			FIVE = R.drawable.t5med;
			SIX = R.drawable.t6med;
			SEVEN = R.drawable.t7med;
			NINE = R.drawable.t9med;
		} else {
			ZERO = R.drawable.t0hi;
			ONE = R.drawable.t1hi;
			TWO = R.drawable.t2hi;
			THREE = R.drawable.t3hi;
			FOUR = R.drawable.t4hi;
			FIVE = R.drawable.t5hi;
			SIX = R.drawable.t6hi;
			SEVEN = R.drawable.t7hi;
			NINE = R.drawable.t9hi;
		}
		EIGHT = R.drawable.t8;
	}

	/**
	 * GONE rather than INVISIBLE, so the hidden picker panel takes no layout space.
	 */
	public static void setPickerVisibility(boolean visible) {
		if (visible)
			mPickers.setVisibility(View.VISIBLE);
		else
			mPickers.setVisibility(View.GONE);
	}

	/**
	 * Starts TimerService with the current phour, pminute and psecond as the "hms" extra; resuming
	 * after a pause goes through here too, since pause stops the service and it gets the stored
	 * remaining time anew. The caller sets isCounting.
	 */
	public void CountDown() {
		Intent i = new Intent(this, TimerService.class);
		i.putExtra("hms", new int[] { phour, pminute, psecond });
		startService(i);
		Log.d("TimerService: ", "Countdown started");
		paused = false;
		startbutton.setVisibility(View.GONE);
		Log.d("CountDown: ", "startbutton removed");
		pausebutton.setVisibility(View.VISIBLE);
		Log.d("CountDown: ", "pausebutton visible");
		stopbutton.setVisibility(View.VISIBLE);
		Log.d("CountDown: ", "stopbutton visible");
	}

	public void setListeners() {

		startbutton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Starting again removes the paused notification that pausedNotification posts.
				mNotificationManager.cancel(TimerService.NOTIFY_PAUSED);
				Log.d("startbutton: ", "onClick called: if(paused) {resumeCountDown} else {countDown}");
				// With a total of zero the service is not started, and the flags and layout stay
				// as they were.
				if (phour == 0 && pminute == 0 && psecond == 0) {
					Toast.makeText(Timer.this, "WHO DO YOU THINK YOU ARE?!?", Toast.LENGTH_SHORT).show();
				} else {
					CountDown();
					showCountingInterface();
					isCounting = true;
					paused = false;
				}
			}
		});

		pausebutton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Pausing stops the service outright; the remaining time lives on only in phour,
				// pminute and psecond, which pausedNotification reads below.
				stopService(new Intent(Timer.this, TimerService.class));
				isCounting = false;
				paused = true;
				showPausedInterface();
				Log.d(TAG, "stopService called");
				Log.d("pausebutton: ", "onClick called {PauseCountDown}");
				// This registration goes to LocalBroadcastManager, which is a separate registry
				// from the one used in onResume and onPause. The unregister in onPause does not
				// remove it; the one in onDestroy does.
				LocalBroadcastManager.getInstance(Timer.this).registerReceiver(mReceiver, new IntentFilter(TimerService.BROADCAST));
				// The running notification gives way to the paused one posted next.
				mNotificationManager.cancel(TimerService.NOTIFY_RUNNING);
				pausedNotification();
			}
		});

		stopbutton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isCounting = false;
				paused = false;
				stopService(new Intent(Timer.this, TimerService.class));
				Log.d(TAG, "stopService called");
				showStoppedInterface();
				// showStoppedInterface resets pickers and digits without firing the picker
				// listeners, so the stored time is cleared here; otherwise the next start would
				// send the old time.
				phour = pminute = psecond = 0;
				// Both notifications are cancelled, whichever state the timer was in.
				mNotificationManager.cancel(TimerService.NOTIFY_RUNNING);
				mNotificationManager.cancel(TimerService.NOTIFY_PAUSED);
			}
		});

	}

	/**
	 * Pads each part below 10 with one zero and joins them with colons, e.g. (1, 5, 30) gives
	 * "01:05:30" and (12, 0, 9) gives "12:00:09".
	 */
	public static String getTimeString(int hours, int minutes, int seconds) {
		String time = "";
		if (hours < 10)
			time += "0" + hours + ":";
		else
			time += hours + ":";

		if (minutes < 10)
			time += "0" + minutes + ":";
		else
			time += minutes + ":";

		if (seconds < 10)
			time += "0" + seconds;
		else
			time += seconds;

		return time;
	}

	/**
	 * Posts a notification for the paused time whose tap reopens this screen; the extras carry the
	 * time and flags that onCreate reads when savedInstanceState is null. TaskStackBuilder adds
	 * the parent activities declared for Timer so back goes up that stack, and FLAG_UPDATE_CURRENT
	 * replaces the extras of an earlier PendingIntent with request code 0, so the latest paused
	 * time is used.
	 */
	public void pausedNotification() {
		Intent timerIntent = new Intent(this, Timer.class);
		timerIntent.putExtra("hms", new int[] { phour, pminute, psecond });
		timerIntent.putExtra("isCounting", false);
		timerIntent.putExtra("isPaused", true);

		TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
		stackBuilder.addParentStack(Timer.class);
		stackBuilder.addNextIntent(timerIntent);

		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

		Bitmap timerpaused = BitmapFactory.decodeResource(this.getResources(), R.drawable.notify_timer_paused);

		// The title is the paused time, e.g. 4 minutes 7 seconds reads "00:04:07"; the id
		// NOTIFY_PAUSED is the one start and stop cancel.
		mNotifyBuilder = new NotificationCompat.Builder(this).setContentTitle(getTimeString(phour, pminute, psecond)).setSmallIcon(R.drawable.notify_timer_small_pause)
				.setLargeIcon(timerpaused).setContentText("Timer Paused").setContentIntent(resultPendingIntent);
		mNotificationManager.notify(TimerService.NOTIFY_PAUSED, mNotifyBuilder.build());
	}

	/**
	 * Draws hours as two digits: below 10 the first digit is 0 and the second is the value; from
	 * 10 the first is 1 and the second is the value minus 10, which covers 10, 11 and 12. Example:
	 * 11 draws ONE and ONE.
	 */
	public static void setHourTime(int value) {
		if (value < 10) {
			h1.setImageResource(ZERO);
			switch (value) {
			case 0:
				h2.setImageResource(ZERO);
				break;
			case 1:
				h2.setImageResource(ONE);
				break;
			case 2:
				h2.setImageResource(TWO);
				break;
			case 3:
				h2.setImageResource(THREE);
				break;
			case 4:
				h2.setImageResource(FOUR);
				break;
			case 5:
				h2.setImageResource(FIVE);
				break;
			case 6:
				h2.setImageResource(SIX);
				break;
			case 7:
				h2.setImageResource(SEVEN);
				break;
			case 8:
				h2.setImageResource(EIGHT);
				break;
			case 9:
				h2.setImageResource(NINE);
				break;
			}
		} else {
			h1.setImageResource(ONE);
			switch (value - 10) {
			case 0:
				h2.setImageResource(ZERO);
				break;
			case 1:
				h2.setImageResource(ONE);
				break;
			case 2:
				h2.setImageResource(TWO);
				break;
			}
		}
	}

	/**
	 * Splits the value into tens by range and ones by subtracting the range base, e.g. 47 falls in
	 * 40 to 49, so m1 shows FOUR and 47 - 40 = 7 shows SEVEN on m2. Values of 60 or more match no
	 * branch and leave both digits as they were.
	 */
	public static void setMinTime(int value) {
		if (value < 10) {
			m1.setImageResource(ZERO);
			switch (value) {
			case 0:
				m2.setImageResource(ZERO);
				break;
			case 1:
				m2.setImageResource(ONE);
				break;
			case 2:
				m2.setImageResource(TWO);
				break;
			case 3:
				m2.setImageResource(THREE);
				break;
			case 4:
				m2.setImageResource(FOUR);
				break;
			case 5:
				m2.setImageResource(FIVE);
				break;
			case 6:
				m2.setImageResource(SIX);
				break;
			case 7:
				m2.setImageResource(SEVEN);
				break;
			case 8:
				m2.setImageResource(EIGHT);
				break;
			case 9:
				m2.setImageResource(NINE);
				break;
			}
		} else if (value > 9 && value < 20) {
			m1.setImageResource(ONE);
			switch (value - 10) {
			case 0:
				m2.setImageResource(ZERO);
				break;
			case 1:
				m2.setImageResource(ONE);
				break;
			case 2:
				m2.setImageResource(TWO);
				break;
			case 3:
				m2.setImageResource(THREE);
				break;
			case 4:
				m2.setImageResource(FOUR);
				break;
			case 5:
				m2.setImageResource(FIVE);
				break;
			case 6:
				m2.setImageResource(SIX);
				break;
			case 7:
				m2.setImageResource(SEVEN);
				break;
			case 8:
				m2.setImageResource(EIGHT);
				break;
			case 9:
				m2.setImageResource(NINE);
				break;
			}
		} else if (value > 19 && value < 30) {
			m1.setImageResource(TWO);
			switch (value - 20) {
			case 0:
				m2.setImageResource(ZERO);
				break;
			case 1:
				m2.setImageResource(ONE);
				break;
			case 2:
				m2.setImageResource(TWO);
				break;
			case 3:
				m2.setImageResource(THREE);
				break;
			case 4:
				m2.setImageResource(FOUR);
				break;
			case 5:
				m2.setImageResource(FIVE);
				break;
			case 6:
				m2.setImageResource(SIX);
				break;
			case 7:
				m2.setImageResource(SEVEN);
				break;
			case 8:
				m2.setImageResource(EIGHT);
				break;
			case 9:
				m2.setImageResource(NINE);
				break;
			}
		} else if (value > 29 && value < 40) {
			m1.setImageResource(THREE);
			switch (value - 30) {
			case 0:
				m2.setImageResource(ZERO);
				break;
			case 1:
				m2.setImageResource(ONE);
				break;
			case 2:
				m2.setImageResource(TWO);
				break;
			case 3:
				m2.setImageResource(THREE);
				break;
			case 4:
				m2.setImageResource(FOUR);
				break;
			case 5:
				m2.setImageResource(FIVE);
				break;
			case 6:
				m2.setImageResource(SIX);
				break;
			case 7:
				m2.setImageResource(SEVEN);
				break;
			case 8:
				m2.setImageResource(EIGHT);
				break;
			case 9:
				m2.setImageResource(NINE);
				break;
			}
		} else if (value > 39 && value < 50) {
			m1.setImageResource(FOUR);
			switch (value - 40) {
			case 0:
				m2.setImageResource(ZERO);
				break;
			case 1:
				m2.setImageResource(ONE);
				break;
			case 2:
				m2.setImageResource(TWO);
				break;
			case 3:
				m2.setImageResource(THREE);
				break;
			case 4:
				m2.setImageResource(FOUR);
				break;
			case 5:
				m2.setImageResource(FIVE);
				break;
			case 6:
				m2.setImageResource(SIX);
				break;
			case 7:
				m2.setImageResource(SEVEN);
				break;
			case 8:
				m2.setImageResource(EIGHT);
				break;
			case 9:
				m2.setImageResource(NINE);
				break;
			}
		} else if (value > 49 && value < 60) {
			m1.setImageResource(FIVE);
			switch (value - 50) {
			case 0:
				m2.setImageResource(ZERO);
				break;
			case 1:
				m2.setImageResource(ONE);
				break;
			case 2:
				m2.setImageResource(TWO);
				break;
			case 3:
				m2.setImageResource(THREE);
				break;
			case 4:
				m2.setImageResource(FOUR);
				break;
			case 5:
				m2.setImageResource(FIVE);
				break;
			case 6:
				m2.setImageResource(SIX);
				break;
			case 7:
				m2.setImageResource(SEVEN);
				break;
			case 8:
				m2.setImageResource(EIGHT);
				break;
			case 9:
				m2.setImageResource(NINE);
				break;
			}
		}
	}

	/**
	 * Same tens and ones split as setMinTime, on s1 and s2, e.g. 25 shows TWO and FIVE; values of
	 * 60 or more leave both digits as they were.
	 */
	public static void setSecondTime(int value) {
		if (value < 10) {
			s1.setImageResource(ZERO);
			switch (value) {
			case 0:
				s2.setImageResource(ZERO);
				break;
			case 1:
				s2.setImageResource(ONE);
				break;
			case 2:
				s2.setImageResource(TWO);
				break;
			case 3:
				s2.setImageResource(THREE);
				break;
			case 4:
				s2.setImageResource(FOUR);
				break;
			case 5:
				s2.setImageResource(FIVE);
				break;
			case 6:
				s2.setImageResource(SIX);
				break;
			case 7:
				s2.setImageResource(SEVEN);
				break;
			case 8:
				s2.setImageResource(EIGHT);
				break;
			case 9:
				s2.setImageResource(NINE);
				break;
			}
		} else if (value > 9 && value < 20) {
			s1.setImageResource(ONE);
			switch (value - 10) {
			case 0:
				s2.setImageResource(ZERO);
				break;
			case 1:
				s2.setImageResource(ONE);
				break;
			case 2:
				s2.setImageResource(TWO);
				break;
			case 3:
				s2.setImageResource(THREE);
				break;
			case 4:
				s2.setImageResource(FOUR);
				break;
			case 5:
				s2.setImageResource(FIVE);
				break;
			case 6:
				s2.setImageResource(SIX);
				break;
			case 7:
				s2.setImageResource(SEVEN);
				break;
			case 8:
				s2.setImageResource(EIGHT);
				break;
			case 9:
				s2.setImageResource(NINE);
				break;
			}
		} else if (value > 19 && value < 30) {
			s1.setImageResource(TWO);
			switch (value - 20) {
			case 0:
				s2.setImageResource(ZERO);
				break;
			case 1:
				s2.setImageResource(ONE);
				break;
			case 2:
				s2.setImageResource(TWO);
				break;
			case 3:
				s2.setImageResource(THREE);
				break;
			case 4:
				s2.setImageResource(FOUR);
				break;
			case 5:
				s2.setImageResource(FIVE);
				break;
			case 6:
				s2.setImageResource(SIX);
				break;
			case 7:
				s2.setImageResource(SEVEN);
				break;
			case 8:
				s2.setImageResource(EIGHT);
				break;
			case 9:
				s2.setImageResource(NINE);
				break;
			}
		} else if (value > 29 && value < 40) {
			s1.setImageResource(THREE);
			switch (value - 30) {
			case 0:
				s2.setImageResource(ZERO);
				break;
			case 1:
				s2.setImageResource(ONE);
				break;
			case 2:
				s2.setImageResource(TWO);
				break;
			case 3:
				s2.setImageResource(THREE);
				break;
			case 4:
				s2.setImageResource(FOUR);
				break;
			case 5:
				s2.setImageResource(FIVE);
				break;
			case 6:
				s2.setImageResource(SIX);
				break;
			case 7:
				s2.setImageResource(SEVEN);
				break;
			case 8:
				s2.setImageResource(EIGHT);
				break;
			case 9:
				s2.setImageResource(NINE);
				break;
			}
		} else if (value > 39 && value < 50) {
			s1.setImageResource(FOUR);
			switch (value - 40) {
			case 0:
				s2.setImageResource(ZERO);
				break;
			case 1:
				s2.setImageResource(ONE);
				break;
			case 2:
				s2.setImageResource(TWO);
				break;
			case 3:
				s2.setImageResource(THREE);
				break;
			case 4:
				s2.setImageResource(FOUR);
				break;
			case 5:
				s2.setImageResource(FIVE);
				break;
			case 6:
				s2.setImageResource(SIX);
				break;
			case 7:
				s2.setImageResource(SEVEN);
				break;
			case 8:
				s2.setImageResource(EIGHT);
				break;
			case 9:
				s2.setImageResource(NINE);
				break;
			}
		} else if (value > 49 && value < 60) {
			s1.setImageResource(FIVE);
			switch (value - 50) {
			case 0:
				s2.setImageResource(ZERO);
				break;
			case 1:
				s2.setImageResource(ONE);
				break;
			case 2:
				s2.setImageResource(TWO);
				break;
			case 3:
				s2.setImageResource(THREE);
				break;
			case 4:
				s2.setImageResource(FOUR);
				break;
			case 5:
				s2.setImageResource(FIVE);
				break;
			case 6:
				s2.setImageResource(SIX);
				break;
			case 7:
				s2.setImageResource(SEVEN);
				break;
			case 8:
				s2.setImageResource(EIGHT);
				break;
			case 9:
				s2.setImageResource(NINE);
				break;
			}
		}
	}

	/*
	 * Use this to retrieve settings from the user preferences
	 */
	public class TimerSettingsGetter {

		/**
		 * Each getter reads the activity's default shared preferences anew, so a changed
		 * preference shows up on the next call without caching.
		 */
		private boolean getTimerMode() {
			return PreferenceManager.getDefaultSharedPreferences(Timer.this).getBoolean("counting method", false);
		}

		private int getBgColor() {
			// Color.parseColor throws IllegalArgumentException on a string it cannot parse.
			return (Color.parseColor(PreferenceManager.getDefaultSharedPreferences(Timer.this).getString("background color", "#333333")));
		}

		private int getClockColor() {
			return (Color.parseColor(PreferenceManager.getDefaultSharedPreferences(Timer.this).getString("clock_color_preference", "#16f7ff")));
		}

		private String getGradientName() {
			// Takes the first five characters as the name, so the stored value must be at least
			// five characters long.
			return (PreferenceManager.getDefaultSharedPreferences(Timer.this).getString("gradient", "grad0 0.0").substring(0, 5));
		}

		private float getGradientAlpha() {
			// The alpha starts at index 6, after the name and one separator, e.g. "grad3 0.25"
			// gives 0.25.
			return (Float.parseFloat(PreferenceManager.getDefaultSharedPreferences(Timer.this).getString("gradient", "grad0 0.0").substring(6)));
		}

		private String getTextureName() {
			// Takes the first four characters as the name, e.g. "pat2 0.4" gives "pat2".
			return (PreferenceManager.getDefaultSharedPreferences(Timer.this).getString("texture settings", "pat0 0.0").substring(0, 4));
		}

		private float getTextureAlpha() {
			// The alpha starts at index 5, after the name and one separator, e.g. "pat2 0.4" gives
			// 0.4.
			return (Float.parseFloat(PreferenceManager.getDefaultSharedPreferences(Timer.this).getString("texture settings", "pat0 0.0").substring(5)));
		}

		private String getUnlitIntensity() {
			// The default "Medium" selects the middle digit set in setResIds.
			return (PreferenceManager.getDefaultSharedPreferences(Timer.this).getString("unlit segments", "Medium"));
		}
	}

	/**
	 * Draws a time of exactly three parts; null or any other length shows the stopped layout with
	 * zeros. It does not change phour, pminute or psecond.
	 */
	private void setClockTime(int[] time) {
		if ((time != null) && (time.length == 3)) {
			setHourTime(time[0]);
			setMinTime(time[1]);
			setSecondTime(time[2]);
			Log.d(TAG, "clock time set" + time[0] + ":" + time[1] + ":" + time[2]);
		} else {
			showStoppedInterface();
			Log.d(TAG, "setClockTimeFailed - time[]==null OR time.length!=3");
		}
	}
}
