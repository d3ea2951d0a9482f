/*
 * Lets the user pick a background texture from a navigation drawer, set its opacity with a seek
 * bar, and change the clock and background colors, all previewed on a sample clock. Settings are
 * kept as strings in the default shared preferences. TSettingsGetter parses them, and each change
 * handler writes the new string back with commit() and then applies it to the views. The texture
 * is saved as a four-character name, a space and an alpha, such as "pat3 0.45", built from the
 * current and mOpacity fields. onCreate has to run its steps in order: restoring the saved texture
 * calls selectItem, which needs the drawer, seek bar and texture view already set up.
 */
package com.selnedor.digitaldeskclock;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;

import com.larswerkman.holocolorpicker.ColorPicker;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Takes four color callbacks: two from the library ColorPicker and one each from ColorPickerDialog
 * and BackgroundColorPickerDialog. Each callback saves the chosen color to preferences as a
 * "#RRGGBB" string.
 */
public class TexturePicker extends Activity implements ColorPicker.OnColorSelectedListener, ColorPicker.OnColorChangedListener, ColorPickerDialog.OnColorChangedListener, BackgroundColorPickerDialog.OnBGColorChangedListener
{
	private final String TAG_TEXT = "text";
	private final String TAG_PICTURE = "picture";
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;

	private CharSequence mDrawerTitle;
	private CharSequence mTitle;
	private String[] mTextureTitles;
	/**
	 * Name of the selected texture, one of "pat1" to "pat9". createPrefsString saves it together
	 * with mOpacity.
	 */
	private String current; 
	private String txtname; 
	private int[] mTextures;
	/**
	 * Texture alpha set from the seek bar as progress / 100, so a progress of 45 stores 0.45.
	 */
	private Float mOpacity;
	
	private SeekBar mSeekbar;
	private ImageView pat;
	private TSettingsGetter settingsGetter;
	/**
	 * Rows for the drawer adapter, each holding a title under TAG_TEXT and a drawable id under
	 * TAG_PICTURE.
	 */
	private ArrayList<HashMap<String, Object>> map;
	private int bgcolor;
	private View frame;
	private ImageView grad;
	private ImageView bghint;
	private ImageView clockhint;
	private View sampleclock;
	private Vibrator mVibe;

@Override
public void onCreate(Bundle savedInstanceState) 
{
	super.onCreate(savedInstanceState);
	setContentView(R.layout.texture_picker_2);

	mTitle = mDrawerTitle = getTitle();
	mTextureTitles = getResources().getStringArray(R.array.texture_names);
	mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
	mDrawerList = (ListView) findViewById(R.id.left_drawer);
	map = new ArrayList<HashMap<String,Object>>();
	// Drawer thumbnails by position. The loop below reads this array for every title, so
	// texture_names must have at most nine entries. Position n here matches case n in selectItem.
	mTextures = new int[] {R.drawable.tbg, R.drawable.tsample1, R.drawable.tsample2, R.drawable.tsample3, R.drawable.tsample4, R.drawable.tsample5,
						   R.drawable.tsample6, R.drawable.tsample7, R.drawable.tsample8};
	mVibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);


	//Construct the hashmap with the texture names and textures
	for(int i = 0; i < mTextureTitles.length; i++)
	{
		HashMap<String, Object> tmp_map = new HashMap<String, Object>();
		tmp_map.put(TAG_TEXT,  mTextureTitles[i]);
		tmp_map.put(TAG_PICTURE, mTextures[i]);
		map.add(tmp_map);
	}
	
	//Create the adapter with these two labels 
	String [] from = {TAG_TEXT, TAG_PICTURE};
	// For each row, the adapter binds the TAG_TEXT value to text1 and the TAG_PICTURE drawable to
	// texturesample.
	SimpleAdapter adapter = new SimpleAdapter(
						this, 
						map, 
						R.layout.drawer_list_item,
						from, 
						new int[] {R.id.text1, R.id.texturesample});
	
	// Attach adapter to the drawer list, set onclick listener
	mDrawerList.setAdapter(adapter);
	mDrawerList.setOnItemClickListener(new DrawerItemClickListener());		
	getActionBar().setDisplayHomeAsUpEnabled(true);
	getActionBar().setHomeButtonEnabled(true);  //sets that the app icon in the action bar behaves like a button

	mDrawerToggle = new ActionBarDrawerToggle( // ActionBarDrawerToggle ties together the the proper interactions between the 
		this,                              //        sliding drawer and the action bar app icon.
		mDrawerLayout,
		R.drawable.ic_drawer,
		R.string.drawer_open,
		R.string.drawer_close 
		)
		{
			// Shows mTitle again, which selectItem sets to the chosen texture's title.
			public void onDrawerClosed(View view) 
			{
				getActionBar().setTitle(mTitle);
				invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu
				
			}

			public void onDrawerOpened(View drawerView) 
			{
				getActionBar().setTitle(mDrawerTitle);
				invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu
			}
		};
	
	mDrawerLayout.setDrawerListener(mDrawerToggle);

	frame = findViewById(R.id.content_frame);
	grad = (ImageView) findViewById(R.id.gradientView);
	mSeekbar = (SeekBar) findViewById(R.id.textureOpacity);
	pat = (ImageView) findViewById(R.id.textureView);
	sampleclock = findViewById(R.id.sampleclock);
	// The listener is attached before the texture is restored, so the setProgress call in
	// setOldTexture can update mOpacity and the view alpha through onProgressChanged.
	SeekBarListener();
	settingsGetter = new TSettingsGetter();
	frame.setBackgroundColor(settingsGetter.getBgColor());
	// Looks up the gradient drawable by its saved name, such as "grad0". getIdentifier returns 0
	// when no drawable has that name.
	int resource = getResources().getIdentifier(settingsGetter.getGradientName(), "drawable", getPackageName());
	grad.setImageResource(resource);
	grad.setAlpha(settingsGetter.getGradientAlpha());
	current = settingsGetter.getTextureName();
	// mOpacity must be set before setOldTexture, because selectItem saves current and mOpacity
	// back to preferences. Here that rewrites the same name and alpha that were just read.
	mOpacity = settingsGetter.getTextureAlpha();
	setOldTexture(current, mOpacity);
	setClockColor(settingsGetter.getClockColor());
	setGradListener();
	setClockViewListener();
	
	// The two hint boxes and the gradient are tinted with the clock color using MULTIPLY, matching
	// the sample digits.
	bghint = (ImageView) findViewById(R.id.bghintbox);
	bghint.setColorFilter(settingsGetter.getClockColor(), PorterDuff.Mode.MULTIPLY);
	clockhint = (ImageView) findViewById(R.id.clockhintbox);
	clockhint.setColorFilter(settingsGetter.getClockColor(), PorterDuff.Mode.MULTIPLY);
	grad.setColorFilter(settingsGetter.getClockColor(), PorterDuff.Mode.MULTIPLY);
}
	
private class DrawerItemClickListener implements ListView.OnItemClickListener 
{
	   /**
	    * A drawer row's position goes straight to selectItem as the texture index.
	    */
	   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {selectItem(position);}
}



/**
 * Long-pressing the sample clock opens the clock color activity, hides its hint box for good and
 * vibrates for 50 ms. Returning false leaves the long press unconsumed.
 */
public void setClockViewListener()
{
	sampleclock.setOnLongClickListener(new View.OnLongClickListener()
	{

		public boolean onLongClick(View v)
		{
			showColorPicker();
			clockhint.setVisibility(View.INVISIBLE);
			mVibe.vibrate(50);
			return false;
		}
	});
}
	
/**
 * Long-pressing the gradient opens the background color dialog, hides the background hint and
 * vibrates for 50 ms. Returning false leaves the event unconsumed.
 */
public void setGradListener()
{
	grad.setOnLongClickListener(new View.OnLongClickListener() 
	{

		@Override
		public boolean onLongClick(View v)
		{
			showBGColorPicker();
			bghint.setVisibility(View.INVISIBLE);
			mVibe.vibrate(50);
			return false;
		}
	});
}

/**
 * Reads and parses settings from the default shared preferences on every call and holds no state
 * of its own. Each getter falls back to a default string when its key is absent.
 */
public class TSettingsGetter
{
	private int getClockColor()
	{
		String clockcolor = PreferenceManager.getDefaultSharedPreferences(TexturePicker.this).getString("clock_color_preference", "#16f7ff");
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse. The
		// default "#16f7ff" parses to an opaque color.
		return Color.parseColor(clockcolor);
		

	}
	private int getBgColor()
	{
		String bgcolor = PreferenceManager.getDefaultSharedPreferences(TexturePicker.this).getString("background color", "#333333");
		return Color.parseColor(bgcolor);
	}
	private String getTextureName()
	{
		String textureprefs = PreferenceManager.getDefaultSharedPreferences(TexturePicker.this).getString("texture settings", "pat1 0.0");
		// The name is the first four characters, so texture names must be exactly four long. For
		// example, "pat3 0.45" gives "pat3".
		String name = textureprefs.substring(0, 4); 
		return name;
	}
	private float getTextureAlpha()
	{
		String textureprefs = PreferenceManager.getDefaultSharedPreferences(TexturePicker.this).getString("texture settings", "pat1 0.0");
		// Takes everything after the name and its space, so "pat3 0.45" gives 0.45.
		// Float.parseFloat throws NumberFormatException if the rest is not a number.
		String s = textureprefs.substring(5);
		float f = Float.parseFloat(s);
		return f; 
	}
	private String getGradientName()
	{
		String gradprefs = PreferenceManager.getDefaultSharedPreferences(TexturePicker.this).getString("gradient", "grad0 0.0");
		// Gradient names are five characters long: "grad0 0.0" gives "grad0", and its alpha is
		// parsed from index 6 onward.
		String name = gradprefs.substring(0, 5);
		return name; 
	}
	private float getGradientAlpha()
	{
		String gradprefs = PreferenceManager.getDefaultSharedPreferences(TexturePicker.this).getString("gradient", "grad0 0.0");
		String s = gradprefs.substring(6);
		float f = Float.parseFloat(s);
		return f;
	}
}

/**
 * Tints the sample clock's two hour digits, divider and two minute digits with cc using MULTIPLY.
 */
private void setClockColor(int cc)
{
	ImageView hour1 = (ImageView) findViewById(R.id.hour1);
	hour1.setColorFilter(cc, PorterDuff.Mode.MULTIPLY);

	ImageView hour2 = (ImageView) findViewById(R.id.hour2);
	hour2.setColorFilter(cc, PorterDuff.Mode.MULTIPLY);

	ImageView divider = (ImageView) findViewById(R.id.divider);
	divider.setColorFilter(cc, PorterDuff.Mode.MULTIPLY);

	ImageView minute1 = (ImageView) findViewById(R.id.minute1);
	minute1.setColorFilter(cc, PorterDuff.Mode.MULTIPLY);

	ImageView minute2 = (ImageView) findViewById(R.id.minute2);
	minute2.setColorFilter(cc, PorterDuff.Mode.MULTIPLY);		
	
}

/**
 * Maps a saved texture name to its drawer position and selects it. "pat1" is position 0, the
 * no-texture entry, so the seek bar is hidden for it. A name outside pat1 to pat9 selects nothing
 * and leaves the seek bar shown.
 */
private void setOldTexture(String oldtexture, float texturealpha)
{
	boolean seekbaractive = true;
	if(oldtexture.equals("pat1")) {selectItem(0); seekbaractive = false; }
	else if(oldtexture.equals("pat2")) {selectItem(1); } 
	else if(oldtexture.equals("pat3")) {selectItem(2); }
	else if(oldtexture.equals("pat4")) {selectItem(3); } 
	else if(oldtexture.equals("pat5")) {selectItem(4); }
	else if(oldtexture.equals("pat6")) {selectItem(5); } 
	else if(oldtexture.equals("pat7")) {selectItem(6); }
	else if(oldtexture.equals("pat8")) {selectItem(7); } 
	else if(oldtexture.equals("pat9")) {selectItem(8); }
	pat.setAlpha(texturealpha);
	
	if(seekbaractive)
	{
		// An alpha of 0.45 becomes progress 45. A change in progress fires onProgressChanged,
		// which sets mOpacity back to 0.45.
		mSeekbar.setProgress(Math.round(texturealpha * 100));
	}
	else
	{
		mSeekbar.setActivated(false);
		mSeekbar.setVisibility(View.INVISIBLE);
	}
}

private void createPrefsString()
{
	// Joins the name and alpha as, for example, "pat3 0.45". The TSettingsGetter texture getters
	// split this string at fixed positions.
	String textureprefs = current + " " + mOpacity;
	SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(TexturePicker.this);
    SharedPreferences.Editor editor = p.edit();
    editor.putString("texture settings", textureprefs); 
    // commit() writes synchronously, so a TSettingsGetter created right after this sees the new
    // value.
    editor.commit();
    
}

/***
 * for the color picker in ColorPickerDialog
 */
@Override
public void colorChanged(int color)
{
	String clockcolorstring;
	// Masking to the low 24 bits drops the alpha. For example, 0xFF16F7FF is stored as "#16F7FF"
	// and parses back as an opaque color.
	clockcolorstring = String.format("#%06X", (0xFFFFFF & color)); 
	SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this);
    SharedPreferences.Editor editor = p.edit();
    editor.putString("clock_color_preference", clockcolorstring); 
    editor.commit();
    settingsGetter = new TSettingsGetter();
    // The clock is tinted from the re-read preference rather than from color, so the view shows
    // exactly the stored, opaque value.
    setClockColor(settingsGetter.getClockColor());
}

@Override
public void onColorChanged(int color)
{
	String clockcolorstring;
	// Follows the same save-then-apply path as colorChanged, here for the library ColorPicker's
	// change callback.
	clockcolorstring = String.format("#%06X", (0xFFFFFF & color)); 
	SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this);
    SharedPreferences.Editor editor = p.edit();
    editor.putString("clock_color_preference", clockcolorstring); 
    editor.commit();
    settingsGetter = new TSettingsGetter();
    setClockColor(settingsGetter.getClockColor());	
}

/***
 * for the color picker in ColorPicker. 
 */
@Override
public void onColorSelected(int color)
{
	// Unlike the two handlers above, this tints the clock with the raw color first, alpha
	// included, and only then saves its 24-bit form.
	setClockColor(color);
	String clockcolorstring;
	clockcolorstring = String.format("#%06X", (0xFFFFFF & color)); 
	SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this);
    SharedPreferences.Editor editor = p.edit();
    editor.putString("clock_color_preference", clockcolorstring); 
    editor.commit();
    settingsGetter = new TSettingsGetter();
}


/***
 * For the color picker in the BackgroundColorPickerDialog
 */
@Override
public void BGcolorChanged(int color)
{
	String bgcolorstring;
	bgcolorstring = String.format("#%06X", (0xFFFFFF & color)); 
	SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this);
    SharedPreferences.Editor editor = p.edit();
    editor.putString("background color", bgcolorstring); 
    editor.commit();
    settingsGetter = new TSettingsGetter();
    // The background is redrawn from the saved string, so any alpha in color is dropped.
    frame.setBackgroundColor(settingsGetter.getBgColor());
}

// update what the texture opacity should be when it's changed
private void updateOpacity()
{
	pat.setAlpha(mOpacity);
}



private void SeekBarListener()
{
	mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
	{

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
		{
			// A progress of 45 gives an alpha of 0.45, which is applied straight away.
			mOpacity = progress / 100.0f;
			updateOpacity();
		}
		@Override
		public void onStartTrackingTouch(SeekBar seekBar)
		{
			// don't need to do anything.
		}
		@Override
		public void onStopTrackingTouch(SeekBar seekBar)
		{
			// Opacity is saved only when the drag ends, not on every progress step.
			createPrefsString();
			settingsGetter = new TSettingsGetter();	// update with the new opactiy level	
		}

	});
}

private void hideSeekbar()
{
	mSeekbar.setVisibility(View.INVISIBLE);
	mSeekbar.setActivated(false);
}

private void activateSeekbar()
{
	mSeekbar.setVisibility(View.VISIBLE);
	mSeekbar.setActivated(true);
	
}

/** Shows the texture at the given drawer position and saves it */
private void selectItem(int position) 
{
	// Position n shows drawable pat(n+1), sets the title and sets current. Position 0 means no
	// texture and hides the seek bar; positions 1 to 8 show it. A position outside 0 to 8 changes
	// no view but is still saved and checked.
	switch(position)
	{
	case 0: 
	{
			pat.setImageResource(R.drawable.pat1);
			mTitle = "No Texture";
			current = "pat1";
			hideSeekbar();
			break;
	}
	case 1: 
	{

		   pat.setImageResource(R.drawable.pat2);
		   mTitle = "Texture 1";
		   current = "pat2";
		   activateSeekbar();
		   break;
	}
	case 2: 
	{
		   pat.setImageResource(R.drawable.pat3);		   
		   mTitle = "Texture 2";
		   current = "pat3";	 
		   activateSeekbar();
		   break;
	}
	case 3: 
	{

		   pat.setImageResource(R.drawable.pat4);
		   mTitle = "Texture 3";
		   current = "pat4";
		   activateSeekbar();
		   break;
	}
	case 4: 
	{

		   pat.setImageResource(R.drawable.pat5);
		   mTitle = "Texture 4";
		   current = "pat5";
		   activateSeekbar();
		   break;
	}
	case 5: 
	{

		   pat.setImageResource(R.drawable.pat6);
		   mTitle = "Texture 5";
		   current = "pat6";
		   activateSeekbar();
		   break;
	}
	case 6: 
	{

		   pat.setImageResource(R.drawable.pat7);
		   mTitle = "Texture 6";
		   current = "pat7";
		   activateSeekbar();
		   break;
	}
	case 7: 
	{

		   pat.setImageResource(R.drawable.pat8);
		   mTitle = "Texture 7";
		   current = "pat8";
		   activateSeekbar();
		   break;
	}		
	case 8: 
	{

		   pat.setImageResource(R.drawable.pat9);
		   mTitle = "Texture 8";
		   current = "pat9";
		   activateSeekbar();
		   break;
	}
	}

	// Each selection is saved at once with the current mOpacity, so switching textures keeps the
	// last opacity.
	createPrefsString();
	mDrawerList.setItemChecked(position, true);
	// Closing the drawer runs onDrawerClosed, which puts the new mTitle in the action bar.
	mDrawerLayout.closeDrawer(mDrawerList);

}

public void setTitle(CharSequence title) 
{
	// Also updates mTitle, so closing the drawer restores this title instead of an older one.
	mTitle = title;
	getActionBar().setTitle(mTitle);
}

public void showColorPicker() 
{
	// Opens the clock color picker as its own activity. onResume re-reads the clock color when the
	// user comes back.
	Intent intent = new Intent(this, HoloColorPicker.class);
	startActivity(intent);
}

private void showBGColorPicker()
{
	// Opens the background dialog, seeded with the background color currently saved.
	BackgroundColorPickerDialog bcd = new BackgroundColorPickerDialog(this, this, settingsGetter.getBgColor());
	bcd.show();
}

@Override
// onPostCreate: Called when activity start-up is complete (after onStart() and onRestoreInstanceState()
// have been called).
protected void onPostCreate(Bundle savedInstanceState) {
	super.onPostCreate(savedInstanceState);
	// Sync the toggle state after onRestoreInstanceState has occurred.
	mDrawerToggle.syncState();
}

@Override
public void onConfigurationChanged(Configuration newConfig) 
{
	super.onConfigurationChanged(newConfig);
	// Pass any configuration change to the drawer toggls
	mDrawerToggle.onConfigurationChanged(newConfig);
}

@Override
public boolean onPrepareOptionsMenu(Menu menu) 
{
	mDrawerLayout.isDrawerOpen(mDrawerList);
	return super.onPrepareOptionsMenu(menu);
}

@Override
public boolean onCreateOptionsMenu(Menu menu) 
{
	// Inflate the menu; this adds items to the action bar if it is present.
	getMenuInflater().inflate(R.menu.texture_menu, menu);
	return true;
}

@Override
public void onResume()
{
	super.onResume();
	// Re-reads preferences each time the activity comes to the front, so colors saved while it was
	// paused are applied to the clock, background, hints and gradient.
	settingsGetter = new TSettingsGetter();
	setClockColor(settingsGetter.getClockColor());
	frame.setBackgroundColor(settingsGetter.getBgColor());
	bghint.setColorFilter(settingsGetter.getClockColor(), PorterDuff.Mode.MULTIPLY);
	clockhint.setColorFilter(settingsGetter.getClockColor(), PorterDuff.Mode.MULTIPLY);
	grad.setColorFilter(settingsGetter.getClockColor(), PorterDuff.Mode.MULTIPLY);
}

@Override
public boolean onOptionsItemSelected(MenuItem item) // menu item listener 
{
	boolean returncode = true;
	// Pass the event to ActionBarDrawerToggle, if it returns
	// true, then it has handled the app icon touch event
	if (mDrawerToggle.onOptionsItemSelected(item)) 
	{
	  return true;
	}
	else // logic to handle menu button clicks and/or app icon clicks goes here.
	{
		switch(item.getItemId())
{
		case android.R.id.home:
		{
			// The home icon toggles the drawer: it closes the drawer if open and opens it
			// otherwise.
			boolean drawerOpen = mDrawerLayout.isDrawerOpen(mDrawerList);
			if(drawerOpen) {mDrawerLayout.closeDrawer(mDrawerList);}
			else{mDrawerLayout.openDrawer(mDrawerList);} 
			break; // home
		}
	
		case R.id.bg_color_item:
		{
			showBGColorPicker();
			
			break;
		}
		case R.id.clock_color_item:
		{
			showColorPicker();
			break;
		}
		case R.id.gradient_settings_item:
 
		{
			Intent intent = new Intent(this, GradientPicker.class);
			createPrefsString(); // save new state before leaving the activity
			// finish() only marks this activity to close, so startActivity still runs and
			// GradientPicker takes its place.
			finish();
			startActivity(intent);
			
			break;
		}
		default:
		{
			// Items not handled here go to the Activity default, whose result is returned.
			returncode = super.onOptionsItemSelected(item);
		}
		
	}
}
	

	return returncode;
}
} // end class TexturePicker
