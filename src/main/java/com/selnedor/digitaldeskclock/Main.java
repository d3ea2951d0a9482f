/*
 * Runs a launcher screen with clock, timer and settings buttons whose tint slowly cycles through
 * the hues. Each onResume starts a new thread that posts colorchanger to a main-thread Handler
 * every 50 ms. colorCycle then advances the hue by HUE_DELTA and retints the buttons and the fog
 * image. The thread is stopped by interrupting it in onPause and onStop, or when a button click
 * leaves the screen. The first resume ever also opens ScreenSlidePagerActivity once, guarded by a
 * "started" flag.
 */
package com.selnedor.digitaldeskclock;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.util.ArrayList;

public class Main extends Activity{
	private ImageButton clock;
	private ImageButton timer;
	private ImageButton settings;
	private ImageView fogview;
	public final float HUE_DELTA = 2.0f;
	public final float B_DELTA = 0.06f;
	private ArrayList <Intent> actions;
	private float mHue= 0;
	private float mBright= 0.7f;
	private int mColor;
	private boolean pulsing = true;
	private Handler handler;
	private Thread mThread;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		try{
			getActionBar().hide();
		}catch(NullPointerException npe){npe.printStackTrace();}

		// Starts at hue 0 with full saturation and brightness 0.7.
		mColor = 	Color.HSVToColor(new float[]{mHue,1,mBright});
		actions = new ArrayList<Intent>();
		clock = (ImageButton)findViewById(R.id.clockbutton);
		timer = (ImageButton)findViewById(R.id.timerbutton);
		settings = (ImageButton)findViewById(R.id.splashsettings);
		fogview = (ImageView)findViewById(R.id.fogview);

		// The intents are built once and chosen by index: 0 is the clock, 1 the timer and 2 the
		// settings.
		Intent clockIntent = new Intent(this, ClockActivity.class);
		Intent timerIntent = new Intent(this,Timer.class);
		timerIntent.putExtra("isCounting", false);
		timerIntent.putExtra("isPaused", false);
		Intent settingsIntent = new Intent(this, Preferences.class);
		actions.add(clockIntent);
		actions.add(timerIntent);
		actions.add(settingsIntent);
		
		View.OnClickListener startClock = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Interrupts the pulse thread and clears the loop flag before leaving, so no more
				// colour posts are queued.
				mThread.interrupt();
				pulsing = false;
				startActivity(actions.get(0));
			}
		};
		View.OnClickListener startTimer = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mThread.interrupt();
				pulsing = false;
				startActivity(actions.get(1));
			}
		};
		View.OnClickListener openSettings = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mThread.interrupt();
				pulsing = false;
				startActivity(actions.get(2));
			}
		};
		clock.setOnClickListener(startClock);
		timer.setOnClickListener(startTimer);
		settings.setOnClickListener(openSettings);
	}

	@Override
	public void onPause(){
		super.onPause();
		// An interrupt during sleep throws InterruptedException, which ends run. An interrupt at
		// any other moment makes the next sleep throw at once.
		mThread.interrupt();
	}

	@Override
	public void onStop(){
		super.onStop();
		mThread.interrupt();
	}

	@Override
	public void onResume(){
		super.onResume();

		// The flag is written before the activity starts, so the slide screen opens only on the
		// first resume after install.
		SharedPreferences p = getSharedPreferences("config", MODE_PRIVATE);
		boolean started = p.getBoolean("started", false);
        if(!started){
            SharedPreferences.Editor e = p.edit();
            e.putBoolean("started", true);
            e.commit();
            startActivity(new Intent(this, ScreenSlidePagerActivity.class));

        }
        pulsing = true;
		// Created here on the UI thread, so posted runnables run where the views may be touched.
		handler = new Handler();
		mThread = new Thread(){
			@Override
			public void run(){
				try{
					// At 2 degrees per 50 ms tick, a full 360 degree cycle takes 180 ticks, about
					// 9 seconds.
					while(pulsing){
						sleep(50);
						handler.post(colorchanger);
					}
				}catch(InterruptedException e){
					Log.d("Thread: ", "Thread interrupted, exception caught");
					e.printStackTrace();
				}
			}
		};
		mThread.start();
		Log.d("Thread: " ,"Thread Started");
	}
	final Runnable colorchanger = new Runnable(){
		@Override
		public void run() {
			colorCycle();
		}
	};
	public void colorCycle(){
		// Wraps the hue back to 0 once it reaches 360, keeping it within the 0 to 360 range that
		// HSVToColor expects.
		if(mHue >= 360) mHue = 0;

		mColor = Color.HSVToColor(new float []{mHue, 1, mBright});
		setColor(mColor);

		mHue += HUE_DELTA;
	}

	public void setColor(int color){
		// Clears each filter before setting the new one, applying the same MULTIPLY tint to all
		// four views.
		clock.clearColorFilter();
		clock.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
		timer.clearColorFilter();
		timer.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
		settings.clearColorFilter();
		settings.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
		fogview.clearColorFilter();
		fogview.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
	}

}
