package com.selnedor.digitaldeskclock;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff.Mode;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.format.Time;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnedor.digitaldeskclock.util.IabHelper;
import com.selnedor.digitaldeskclock.util.SystemUiHider;

import java.util.Calendar;
import java.util.TimerTask;

/**
 * Main clock Activity for the Digital Desk Clock App<br>
 * Current functionality: <br>
 * - Sets the clock display with whatever the current time is.<br>
 * - Draws multiple layers of images for visual effects, and colorizes the entire clock based on preference<br>
 * - Supports 12 or 24 hour display settings. Default is 24 hour<br>
 * - Optional AM/PM indicator in 12 hour mode which can be selected in settings<br>
 * - Optional date display, with optional font size setting<br>
 * - Optional divider animation<br>
 * - Settings accessable from action bar overflow menu item
 *
 * @see SystemUiHider
 */
public class ClockActivity extends Activity implements ColorPickerDialog.OnColorChangedListener, GestureDetector.OnGestureListener

{
	private static final boolean AUTO_HIDE = false;
	private static final int AUTO_HIDE_DELAY_MILLIS = 3000;
	private static final boolean TOGGLE_ON_CLICK = false;
	private static final int HIDER_FLAGS = SystemUiHider.FLAG_HIDE_NAVIGATION;
	//Colors to draw the clock
	public static int COLOR, BGCOLOR;
	//images to draw the clock
	public int LOW, MED, HIGH, BLANK, AM, PM, COLON, ZERO, ONE, TWO, THREE, FOUR, FIVE, SIX, SEVEN, EIGHT, NINE;
	public float glassAlpha;
	public float txtAlpha;
	private TextView datetext;
	Handler mHideHandler = new Handler();
	Runnable mHideRunnable = new Runnable() {
		public void run()
		{
			mSystemUiHider.hide();
		}
	};
	IabHelper mHelper;
	/**
	 * An instance of the Gesture detector. Used for enabling actionbar show/hide with flinging
	 */
	public GestureDetector gd;
	private View mClockContent;
	private View mFrame;
	private View mClock;
	/**
	 * The instance of the {@link SystemUiHider} for this activity.
	 */
	private SystemUiHider mSystemUiHider;
	private static final String TAG = "Clock Activity";
	//when to use the 12 hr setting; default is false
	private boolean clockFormat;
	//when to animate the colon; default is true
	private static boolean animate;
	//when to show AM/PM indicator
	private static boolean ampmindicator;
	//name of the texture pattern to use; default is none
	private String pattern;
	//what hex color to use; default is 16f7ff
	private String clockColor;
	//print out the date; default is true
	private static boolean date;
	private ImageView h1, h2, m1, m2, ampm, texture, glass, gradient;
	public String unlit;
	private java.util.Timer mTimer;
	/**
	 * Touch listener to use for in-layout UI controls to delay hiding the
	 * system UI. This is to prevent the jarring behavior of controls going away
	 * while interacting with activity UI.
	 */
	View.OnTouchListener mDelayHideTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent)
		{
			if (AUTO_HIDE) {
				delayedHide(AUTO_HIDE_DELAY_MILLIS);
			}
			return false;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)

	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clock_activity);


		try {
			// getActionBar() returns null when the theme has no action bar, which the catch below
			// absorbs.
			getActionBar().hide();
			getActionBar().setDisplayHomeAsUpEnabled(true);
			getActionBar().setTitle("Clock");
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		gd = new GestureDetector(this, this);

		//Initialize light levels
		LOW = R.drawable.unlit_low;
		MED = R.drawable.unlit_med;
		HIGH = R.drawable.unlit_high;
		//Preventing the screen from turning off
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		//initializing the ImageViews
		h1 = (ImageView) findViewById(R.id.hour1);
		Log.d(TAG, "test");
		h2 = (ImageView) findViewById(R.id.hour2);
		m1 = (ImageView) findViewById(R.id.minute1);
		m2 = (ImageView) findViewById(R.id.minute2);
		ampm = (ImageView) findViewById(R.id.ampm);
		mFrame = findViewById(R.id.FrameLayout);
		//sending the gesture detector touch event from the frame layout
		mFrame.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				gd.onTouchEvent(event);
				// Consuming every event keeps the rest of the gesture coming to this view, so the
				// detector sees complete flings and long presses.
				return true;
			}
		});
		mClockContent = findViewById(R.id.clockcontent);

		mClock = findViewById(R.id.clockview);
		texture = (ImageView) findViewById(R.id.texture);
		gradient = (ImageView) findViewById(R.id.gradient);
		glass = (ImageView) findViewById(R.id.glass);
		datetext = (TextView) findViewById(R.id.datetext);

		//check all prefs to see what they were before
		checkPrefs();

		// Set up an instance of SystemUiHider to control the system UI for
		// this activity.
		final View controlsView = findViewById(R.id.fullscreen_content_controls);

		mSystemUiHider = SystemUiHider.getInstance(this, mClock, HIDER_FLAGS);
		mSystemUiHider.setup();
		mSystemUiHider.setOnVisibilityChangeListener(new SystemUiHider.OnVisibilityChangeListener() {
			// Cached values.
			int mControlsHeight;
			int mShortAnimTime;

			@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
			@Override public void onVisibilityChange(boolean visible)
			{
				// Older platforms get an instant show or hide with no slide animation.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {

					// Both values are cached on first use. The height stays 0 until the controls
					// are laid out, so it is re-read while it is still 0.
					if (mControlsHeight == 0) {
						mControlsHeight = controlsView.getHeight();
					}
					if (mShortAnimTime == 0) {
						mShortAnimTime = getResources().getInteger(
								android.R.integer.config_shortAnimTime);
					}
					controlsView.animate()
							.translationY(visible ? 0 : mControlsHeight)
							.setDuration(mShortAnimTime);
				} else {
					controlsView.setVisibility(visible ? View.VISIBLE : View.GONE);
				}

				if (visible && AUTO_HIDE) {
					// Schedule a hide().
					delayedHide(AUTO_HIDE_DELAY_MILLIS);
				}
			}
		});
		mTimer = new java.util.Timer();
		//update the clock once per second
		mTimer.schedule(new TimerTask() {
			@Override
			public void run()
			{
				TimerMethod();
			}
		}, 0, 1000);

	}

	/**
	 * method to show tutorial
	 */
	private void showTutorial()

	{

	}

	private void setClockColor(String color)

	{
		//get the color as an int value for drawing
		COLOR = Color.parseColor(color);
		// The unlit preference picks the digit image set whose unlit segments match "Low",
		// "Medium" or anything else (high). unlit must be read before this call.
		if (unlit.equals("Low")) {
			BLANK = LOW;
			ZERO = R.drawable.t0;
			ONE = R.drawable.t1;
			TWO = R.drawable.t2;
			THREE = R.drawable.t3;
			FOUR = R.drawable.t4;
			FIVE = R.drawable.t5;
			SIX = R.drawable.t6;
			SEVEN = R.drawable.t7;
			NINE = R.drawable.t9;
		} else if (unlit.equals("Medium")) {
			BLANK = MED;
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
			BLANK = HIGH;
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
		// These four images are the same at every unlit level.
		COLON = R.drawable.tdivider;
		AM = R.drawable.am;
		PM = R.drawable.pm;
		EIGHT = R.drawable.t8;
	}

	/**
	 * Renders all visual settings in 3 layers<br>
	 * The order of the layers is:<br>
	 * - Background color<br>
	 * - Texture (optional) (For metallic effects)<br>
	 * - Gradient overlay (Glass)<br>
	 *
	 * @param bgcolor         String representing the color of the background
	 * @param txtrId          R.drawable.XXXX id for the texture overlay
	 * @param textureAlpha    a float representing the transparency of the texture
	 * @param gradientpattern String XXXX representing the R.drawable.XXXX value for the gradient pattern to use in the display
	 * @param gradalpha       a float representing the transparency of the gradient overlay
	 */
	private void RenderVisualSettings(String bgcolor, int txtrId, float textureAlpha, String gradientpattern, float gradalpha)

	{
		//go from hex val to int value for calculations (same as COLOR var)
		int bgc = Color.parseColor(bgcolor);
		// Kept static so getBgColor can return it, as getColor returns COLOR.
		BGCOLOR = bgc;
		int grdId = getResources().getIdentifier(gradientpattern, "drawable", getPackageName());

		mFrame.setBackgroundColor(bgc);

		// With an id of 0 the previous texture image stays. The alpha below is still applied, so
		// an opacity of 0 hides it.
		if (txtrId != 0) {
			texture.setImageResource(txtrId);
		}
		texture.setAlpha(textureAlpha);

		gradient.setImageResource(grdId);
		gradient.setAlpha(gradalpha);
		gradient.setColorFilter(COLOR, Mode.MULTIPLY);
	}

	/**
	 * callback for the timer
	 */
	private void TimerMethod()
	{
		// The Timer fires on its own background thread, and views may only be changed on the UI
		// thread.
		this.runOnUiThread(Timer_Tick);
	}

	private Runnable Timer_Tick = new Runnable() {
		public void run()
		{
			syncTime(clockFormat);
			if (animate) {
				flashColon();
			}
		}
	};

	/**
	 * Makes the divider in the clock flash<br>
	 * runs whenever the clock runs if the option is enabled in settings
	 */
	private void flashColon()
	{
		ImageView iv = (ImageView) findViewById(R.id.colon);
		iv.setImageResource(COLON);
		// Every digit image is tinted by multiplying it with the clock color, so each
		// setImageResource is followed by the same filter.
		iv.setColorFilter(COLOR, Mode.MULTIPLY);
		float alpha = iv.getAlpha();
		// Alpha is only ever set to exactly 1f or .1f, so the exact comparison holds. The colon
		// toggles every tick, giving one blink every two seconds.
		if (alpha == 1) {
			iv.setAlpha(.1f);
		} else {
			iv.setAlpha(1f);
		}
	}

	/**
	 * get initial preferences (Applies settings)
	 */
	private void checkPrefs()

	{
		//texture drawable id; stays 0 when no texture is looked up
		int txtrId = 0;
		//determine the type of segments that is unlit
		unlit = PreferenceManager.getDefaultSharedPreferences(this)
								 .getString("unlit segments", "Medium");
		//get the preference from the phone for the color for the clock; default is #16f7ff; will always return a hex value
		clockColor = PreferenceManager.getDefaultSharedPreferences(this)
									  .getString("clock_color_preference", "#16f7ff");
		//check setClockColor to see what this actually does
		setClockColor(clockColor);
		//"clock_format" is the name of the checkbox in the xml that defines its key; getBoolean will return whether or not the checkbox is checked
		clockFormat = PreferenceManager.getDefaultSharedPreferences(this)
									   .getBoolean("clock_format", false);
		animate = PreferenceManager.getDefaultSharedPreferences(this)
								   .getBoolean("divider_preference", true);
		// With animation off, flashColon never runs, so the colon is drawn once here at full
		// opacity and tinted.
		if (!animate) {
			ImageView iv = (ImageView) findViewById(R.id.colon);
			iv.setImageResource(COLON);
			iv.setAlpha(1f);
			iv.setColorFilter(COLOR, Mode.MULTIPLY);
		}
		ampmindicator = PreferenceManager.getDefaultSharedPreferences(this)
										 .getBoolean("am pm", false);
		// The AM/PM image is shown only when both the indicator and 12-hour format are enabled.
		if (!ampmindicator || !clockFormat) {
			ampm.setVisibility(View.INVISIBLE);
		} else {
			ampm.setVisibility(View.VISIBLE);
		}

		//pattern is the name of the drawable for the texture pattern; default is none
		String texturepref = PreferenceManager.getDefaultSharedPreferences(this)
											  .getString("texture settings", "none 0.0");

		//define pattern and opacity, since the actual pref value is "pat1 X.XX", where X.XX is a float
		pattern = texturepref.substring(0, 4);
		// The texture preference is read as a four-character drawable name, one separator
		// character, then the opacity, so "none 0.0" gives pattern "none" and op "0.0". A value
		// shorter than five characters throws here, and an opacity that is neither a number nor
		// the literal text "null" makes Float.parseFloat throw.
		String op = texturepref.substring(5);
		if (!op.equals("null")) {
			txtAlpha = Float.parseFloat(op);
		} else {
			txtAlpha = 0f;
		}
		// Only names other than "pat1" are looked up. getIdentifier returns 0 when no drawable has
		// that name, and RenderVisualSettings then leaves the texture image unchanged.
		if (!pattern.equals("pat1")) {
			txtrId = getResources().getIdentifier(pattern, "drawable", getPackageName());

		}
		// "pat1" forces the texture fully transparent, overriding whatever opacity the preference
		// carried.
		if (pattern.equals("pat1")) {
			txtAlpha = 0.0f;
		}
		//hex string of the background color
		String bgcolorpref = PreferenceManager.getDefaultSharedPreferences(this)
											 .getString("background color", "#333333");
		//in case they check off the date and have it still there when returning, let's make sure that the date is cleared
		date = PreferenceManager.getDefaultSharedPreferences(this)
								.getBoolean("date", true);
		//default for this is 15, we'll have no PreferenceChangeListener to reset this on the fly; so much easier this way...
		String text = PreferenceManager.getDefaultSharedPreferences(this)
									   .getString("date size", "15");
		// Integer.parseInt throws if the stored size is not a whole number. The plain setTextSize
		// call takes the value in scaled pixels.
		datetext.setTextSize(Integer.parseInt(text));
		datetext.setTextColor(COLOR);
		checkDate();
		//now get the stuff for the gradient
		String gradientprefs = PreferenceManager.getDefaultSharedPreferences(this)
												.getString("gradient", "pat1 0.0");
		// The gradient preference uses a five-character name, one separator character, then the
		// alpha, so a value like "abcde 0.5" gives "abcde" and "0.5". This layout differs from the
		// texture preference's four-character name.
		String gradient = gradientprefs.substring(0, 5);
		String gradop = gradientprefs.substring(6);
		float gradalpha;
		if (!gradop.equals("null")) {
			gradalpha = Float.parseFloat(gradop);
		} else {
			gradalpha = 0f;
		}
		//send the visual details off to be rendered
		RenderVisualSettings(bgcolorpref, txtrId, txtAlpha, gradient, gradalpha);
	}

	public static int getColor()
	{
		return COLOR;
	}

	public static int getBgColor()
	{
		return BGCOLOR;
	}

	public void fadeOut()
	{
		// Duration and alpha go to the same per-view animator, so the fade-out takes 500 ms. The
		// fade-in below takes 2000 ms.
		mClock.animate()
			  .setDuration(500);
		mClockContent.animate()
					 .setDuration(500);
		mClock.animate()
			  .alpha(0f);
		mClockContent.animate()
					 .alpha(0f);
	}

	public void fadeIn()
	{
		mClockContent.animate()
					 .setDuration(2000);
		mClock.animate()
			  .setDuration(2000);

		mClock.animate()
			  .alpha(1f);

		mClockContent.animate()
					 .alpha(1f);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Settings may have changed while paused, so everything is re-read. The time is synced at
		// once so the display is correct before the next timer tick.
		checkPrefs();
		syncTime(clockFormat);
		fadeIn();
	}


	@Override
	protected void onPause()
	{
		super.onPause();
		fadeOut();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);

		// Trigger the initial hide() shortly after the activity has been
		// created, to briefly hint to the user that UI controls
		// are available.
		delayedHide(100);
	}

	/**
	 * Schedules a call to hide() in [delay] milliseconds, canceling any
	 * previously scheduled calls.
	 */
	private void delayedHide(int delayMillis)
	{
		// Removing any pending hide first leaves at most one hide scheduled.
		mHideHandler.removeCallbacks(mHideRunnable);
		mHideHandler.postDelayed(mHideRunnable, delayMillis);
	}


	private void checkDate()

	{
		if (date) {
			datetext.setText(parseDateString());
		} else {
			datetext.setText("");
		}
	}

	/**
	 * parse the date<br>
	 * day and month names come from the string resources
	 *
	 * @return String representation of today's date, to be added to the layout<br>
	 * will print out in following format: "day-of-week, numeric-date-of-month month-name"<br>
	 * Example: "Sunday, 28 December"
	 */

	private String parseDateString()

	{
		String day = null;
		String monthname = null;
		Calendar cal;
		cal = Calendar.getInstance();
		// Calendar numbers weekdays 1 (Sunday) to 7 and months 0 (January) to 11, which is what
		// the cases below follow.
		int dayofweek = cal.get(Calendar.DAY_OF_WEEK);
		int dayofmonth = cal.get(Calendar.DAY_OF_MONTH);
		int month = cal.get(Calendar.MONTH);
		String daynumber = String.valueOf(dayofmonth);
		switch (dayofweek) {
			case 1:
				day = getString(R.string.sunday);
				break;
			case 2:
				day = getString(R.string.monday);
				break;
			case 3:
				day = getString(R.string.tuesday);
				break;
			case 4:
				day = getString(R.string.wednesday);
				break;
			case 5:
				day = getString(R.string.thursday);
				break;
			case 6:
				day = getString(R.string.friday);
				break;
			case 7:
				day = getString(R.string.saturday);
				break;
			default:
				break;
		}
		switch (month) {
			case 0:
				monthname = getString(R.string.january);
				break;
			case 1:
				monthname = getString(R.string.february);
				break;
			case 2:
				monthname = getString(R.string.march);
				break;
			case 3:
				monthname = getString(R.string.april);
				break;
			case 4:
				monthname = getString(R.string.may);
				break;
			case 5:
				monthname = getString(R.string.june);
				break;
			case 6:
				monthname = getString(R.string.july);
				break;
			case 7:
				monthname = getString(R.string.august);
				break;
			case 8:
				monthname = getString(R.string.september);
				break;
			case 9:
				monthname = getString(R.string.october);
				break;
			case 10:
				monthname = getString(R.string.november);
				break;
			case 11:
				monthname = getString(R.string.december);
				break;
			default:
				break;
		}
		String datestring = day + ", " + daynumber + " " + monthname;


		return datestring;
	}

	private void syncTime(boolean twelvehourformat)
	{
		int hour1 = 0, hour2 = 0, minute1, minute2;
		Time ct;

		ct = new Time();
		ct.setToNow();
		int hour = ct.hour, min = ct.minute;
		// Refreshes the date only during 00:00. Because ticks come every second, this runs about
		// sixty times in that minute, so a single missed tick still updates the date.
		if (ct.hour == 0 && ct.minute == 0) {
			checkDate();
		}

		// Hours 12 to 23 become 0 to 11 with the PM image; hours 0 to 11 keep their value with the
		// AM image.
		if (twelvehourformat) {
			if (hour >= 12) {
				hour = hour - 12;
				ampm.setImageResource(PM);
			} else {
				ampm.setImageResource(AM);
			}
			ampm.setColorFilter(COLOR, Mode.MULTIPLY);
		}
		// In 12-hour mode hour is 0 to 11 here, and 0 is shown as 12. Both noon and midnight give
		// hour1 = 1 and hour2 = 2. In 24-hour mode 0 is shown as 00.
		if (hour == 0 && twelvehourformat) {
			hour1 = 1;
			hour2 = 2;
		} else if (hour == 0 && !twelvehourformat) {
			hour1 = 0;
			hour2 = 0;
		} else if (hour <= 9 && hour > 0) {
			hour1 = 0;
			hour2 = hour;
		} else if (hour > 9 && hour <= 19) {
			hour1 = 1;
			hour2 = hour - 10;
		} else if (hour > 19) {
			hour1 = 2;
			hour2 = hour - 20;
		}
		// Splits the minute into tens and units; for example 47 gives 4 and 7. Any value from 50
		// up falls into the last branch.
		if (min >= 0 && min < 10) {
			minute1 = 0;
			minute2 = min;
		} else if (min >= 10 && min < 20) {
			minute1 = 1;
			minute2 = min - 10;
		} else if (min >= 20 && min < 30) {
			minute1 = 2;
			minute2 = min - 20;
		} else if (min >= 30 && min < 40) {
			minute1 = 3;
			minute2 = min - 30;
		} else if (min >= 40 && min < 50) {
			minute1 = 4;
			minute2 = min - 40;
		} else {
			minute1 = 5;
			minute2 = min - 50;
		}

		switch (hour1) {
			case 0:
				h1.setImageResource(BLANK);
				h1.setColorFilter(COLOR, Mode.MULTIPLY);
				break;
			case 1:
				h1.setImageResource(ONE);
				h1.setColorFilter(COLOR, Mode.MULTIPLY);
				break;
			case 2:
				h1.setImageResource(TWO);
				h1.setColorFilter(COLOR, Mode.MULTIPLY);
				break;
		}
		// In 12-hour mode a leading zero hour digit is removed from the layout, for example 9
		// shows as "9" and not "09". In 24-hour mode the BLANK image set just above is replaced by
		// ZERO.
		if (twelvehourformat == false && hour1 == 0) {
			h1.setImageResource(ZERO);
			h1.setColorFilter(COLOR, Mode.MULTIPLY);
			h1.setVisibility(View.VISIBLE);
		} else if (twelvehourformat == true && hour1 == 0) {
			h1.setVisibility(View.GONE);
		} else {
			h1.setVisibility(View.VISIBLE);
		}

		switch (hour2) {
			case 0:
				h2.setImageResource(ZERO);
				h2.setColorFilter(COLOR, Mode.MULTIPLY);
				break;
			case 1:
				h2.setImageResource(ONE);
				h2.setColorFilter(COLOR, Mode.MULTIPLY);
				break;
			case 2:
				h2.setImageResource(TWO);
				h2.setColorFilter(COLOR, Mode.MULTIPLY);
				break;
			case 3:
				h2.setImageResource(THREE);
				h2.setColorFilter(COLOR, Mode.MULTIPLY);
				break;
			case 4:
				h2.setImageResource(FOUR);
				h2.setColorFilter(COLOR, Mode.MULTIPLY);
				break;
			case 5:
				h2.setImageResource(FIVE);
				h2.setColorFilter(COLOR, Mode.MULTIPLY);
				break;
			case 6:
				h2.setImageResource(SIX);
				h2.setColorFilter(COLOR, Mode.MULTIPLY);
				break;
			case 7:
				h2.setImageResource(SEVEN);
				h2.setColorFilter(COLOR, Mode.MULTIPLY);
				break;
			case 8:
				h2.setImageResource(EIGHT);
				h2.setColorFilter(COLOR, Mode.MULTIPLY);
				break;
			case 9:
				h2.setImageResource(NINE);
				h2.setColorFilter(COLOR, Mode.MULTIPLY);
				break;
		}
		switch (minute1) {
			case 0:
				m1.setImageResource(ZERO);
				m1.setColorFilter(COLOR, Mode.MULTIPLY);
				break;
			case 1:
				m1.setImageResource(ONE);
				m1.setColorFilter(COLOR, Mode.MULTIPLY);
				break;
			case 2:
				m1.setImageResource(TWO);
				m1.setColorFilter(COLOR, Mode.MULTIPLY);
				break;
			case 3:
				m1.setImageResource(THREE);
				m1.setColorFilter(COLOR, Mode.MULTIPLY);
				break;
			case 4:
				m1.setImageResource(FOUR);
				m1.setColorFilter(COLOR, Mode.MULTIPLY);
				break;
			case 5:
				m1.setImageResource(FIVE);
				m1.setColorFilter(COLOR, Mode.MULTIPLY);
				break;
		}
		switch (minute2) {
			case 0:
				m2.setImageResource(ZERO);
				m2.setColorFilter(COLOR, Mode.MULTIPLY);
				break;
			case 1:
				m2.setImageResource(ONE);
				m2.setColorFilter(COLOR, Mode.MULTIPLY);
				break;
			case 2:
				m2.setImageResource(TWO);
				m2.setColorFilter(COLOR, Mode.MULTIPLY);
				break;
			case 3:
				m2.setImageResource(THREE);
				m2.setColorFilter(COLOR, Mode.MULTIPLY);
				break;
			case 4:
				m2.setImageResource(FOUR);
				m2.setColorFilter(COLOR, Mode.MULTIPLY);
				break;
			case 5:
				m2.setImageResource(FIVE);
				m2.setColorFilter(COLOR, Mode.MULTIPLY);
				break;
			case 6:
				m2.setImageResource(SIX);
				m2.setColorFilter(COLOR, Mode.MULTIPLY);
				break;
			case 7:
				m2.setImageResource(SEVEN);
				m2.setColorFilter(COLOR, Mode.MULTIPLY);
				break;
			case 8:
				m2.setImageResource(EIGHT);
				m2.setColorFilter(COLOR, Mode.MULTIPLY);
				break;
			case 9:
				m2.setImageResource(NINE);
				m2.setColorFilter(COLOR, Mode.MULTIPLY);
				break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu items for use in the action bar
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.clockactivitymenu, menu);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item)
	{
		// "up" closes this activity; settings opens the preferences
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			case R.id.menu_settings:
				// The intent set on the item opens the settings screen when the selection goes on
				// through super.
				item.setIntent(new Intent(this, Preferences.class));
				break;
		}
		return super.onMenuItemSelected(featureId, item);
	}

	/**
	 * Hides the actionbar
	 *
	 * @param ab the actionbar
	 */
	public void hideAB(ActionBar ab)
	{
		ab.hide();
	}

	/**
	 * Shows the action bar
	 *
	 * @param ab the actionbar
	 */
	public void showAB(ActionBar ab)
	{
		ab.show();
	}

	/**
	 * Stores the picked color directly in the shared preferences and reapplies the settings
	 *
	 * @param color the color
	 */
	@Override
	public void colorChanged(int color)
	{
		// The mask drops the alpha byte, so 0xFF16F7FF becomes "#16F7FF". This matches the hex
		// form Color.parseColor reads back in checkPrefs.
		String colorString = String.format("#%06X", (0xFFFFFF & color));
		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = p.edit();
		editor.putString("clock_color_preference", colorString);
		editor.commit();
		// Re-reads every preference so the new color is applied at once.
		checkPrefs();
	}


	@Override
	public void onDestroy()

	{
		super.onDestroy();
		// Stops the once-a-second clock updates started in onCreate.
		mTimer.cancel();
		// mHelper is cleared after disposal so it is never disposed twice.
		if (mHelper != null) {
			mHelper.dispose();
		}
		mHelper = null;


	}

	@Override
	public boolean onDown(MotionEvent e)
	{

		return true;
	}

	@Override
	public void onShowPress(MotionEvent e)
	{

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		return false;
	}

	/**
	 * Calls the SystemUiHider to toggle the status of the hidden interface
	 */
	@Override
	public void onLongPress(MotionEvent e)
	{
		mSystemUiHider.toggle();
	}

	/**
	 * Shows/hides the actionbar based on whether you fling down (show) or fling up (hide)<br>
	 * Currently, all it does is actually perform the method showAB or hideAB<br>
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		// A fling that ends lower on screen shows the action bar and one that ends higher hides
		// it. Equal start and end heights do nothing.
		if (e1.getY() < e2.getY()) {
			showAB(getActionBar());
		}
		if (e1.getY() > e2.getY()) {
			hideAB(getActionBar());
		}

		return false;
	}
}
