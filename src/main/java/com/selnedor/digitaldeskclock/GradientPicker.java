/*
 * Lets the user choose one of six gradient overlays and its opacity, previewed over the saved
 * background colour, texture and clock digit tint. Every setting lives as a string in the default
 * SharedPreferences: the inner GSettingsGetter parses them and the handlers write them back. A
 * drawer click runs selectItem, which swaps the overlay image, shows or hides the opacity SeekBar
 * and saves a "name alpha" string through createPrefsString. Dragging the SeekBar changes the
 * overlay alpha live and saves it when the drag ends. A long press on the clock opens the
 * HoloColorPicker activity, and a long press on the overlay opens the background colour dialog;
 * onResume rereads both colours.
 */
package com.selnedor.digitaldeskclock;

import android.app.Activity;
import android.content.Context;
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.larswerkman.holocolorpicker.ColorPicker;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements the picker library's two listeners and two dialog callbacks. Each handler saves a
 * colour string to preferences and then repaints from the parsed value.
 */
public class GradientPicker extends Activity implements ColorPicker.OnColorSelectedListener, ColorPicker.OnColorChangedListener,
        ColorPickerDialog.OnColorChangedListener, BackgroundColorPickerDialog.OnBGColorChangedListener {
    private SeekBar mSeekbar;
    private ImageView grad;
    private ImageView bghint;
    private ImageView clockhint;

    private CharSequence mTitle;
    private String[] mGradientTitles;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    private View frame;
    private CharSequence mDrawerTitle;
    private Vibrator mVibe;
    /**
     * Five-character key of the chosen overlay, "grad0" to "grad5", set by selectItem and saved
     * together with mOpacity.
     */
    private String current;
    /**
     * Overlay alpha from 0.0 to 1.0, taken from preferences at startup and from the SeekBar
     * afterwards.
     */
    private Float mOpacity;
    private ImageView pattern;
    private View clockview;
    /**
     * Holds no state of its own, so each new instance reads the same preferences as the last.
     */
    private GSettingsGetter settingsGetter;
    private ArrayList<HashMap<String, Object>> map;
    private ArrayList<GradientListItem> arrayList;
    private final String TAG_TEXT = "text";
    private final String TAG_PICTURE = "picture";
    private int bgcolor;
    private ImageView color;
    private ImageView h1,h2,divider,m1,m2;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gradient_picker);

        mVibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        settingsGetter = new GSettingsGetter();
        // Must run before any setClockColor call, because it looks up the five digit views that
        // setClockColor tints.
        setClockview();
        mTitle = mDrawerTitle = getTitle();
        mGradientTitles = getResources().getStringArray(R.array.gradient_names);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);
        map = new ArrayList<>();
        arrayList = new ArrayList<>();
        arrayList.add(new GradientListItem("No Gradient", R.drawable.nog));
        arrayList.add(new GradientListItem("Gradient 1", R.drawable.gsample1));
        arrayList.add(new GradientListItem("Gradient 2", R.drawable.gsample2));
        arrayList.add(new GradientListItem("Gradient 3", R.drawable.gsample3));
        arrayList.add(new GradientListItem("Gradient 4", R.drawable.gsample4));
        arrayList.add(new GradientListItem("Gradient 5", R.drawable.gsample5));

        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);

        // On close the bar shows mTitle, the overlay name kept by selectItem. On open it shows
        // mDrawerTitle, the activity title captured in onCreate. invalidateOptionsMenu then makes
        // the framework call onPrepareOptionsMenu again.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_drawer,R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View view) {
                getActionBar().setTitle(mTitle);
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                getActionBar().setTitle(mDrawerTitle);
                invalidateOptionsMenu();
            }
        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        frame = findViewById(R.id.content_frame);
        grad = (ImageView)findViewById(R.id.gradientView);
        mSeekbar = (SeekBar)findViewById(R.id.gradOpacity);

        pattern = (ImageView)findViewById(R.id.patternView);
        clockview = findViewById(R.id.sampleclock);
        // Registered before setOldGrad, so the setProgress call made there fires onProgressChanged
        // and applies the saved alpha through updateOpacity.
        SeekBarListener();
        setClockViewListener();
        setGradListener();
        settingsGetter = new GSettingsGetter();
        frame.setBackgroundColor(settingsGetter.getBgColor());
        setClockColor(settingsGetter.getClockColor());
        pattern.setImageResource(getResources().getIdentifier(settingsGetter.getTextureName(),"drawable",getPackageName()));
        pattern.setAlpha(settingsGetter.getTextureAlpha());
        current = settingsGetter.getGradientName();
        // Must be loaded before setOldGrad, because selectItem inside it saves current plus
        // mOpacity. For example, a stored "grad3 0.45" is rewritten unchanged instead of with a
        // null alpha.
        mOpacity = settingsGetter.getGradientAlpha();
        setOldGrad(current,mOpacity);
        bghint = (ImageView)findViewById(R.id.bghintbox);
        // The hint boxes and the overlay use the clock colour in MULTIPLY mode, so they match the
        // digits.
        bghint.setColorFilter(settingsGetter.getClockColor(), PorterDuff.Mode.MULTIPLY);
        clockhint = (ImageView)findViewById(R.id.clockhintbox);
        clockhint.setColorFilter(settingsGetter.getClockColor(), PorterDuff.Mode.MULTIPLY);
        grad.setColorFilter(settingsGetter.getClockColor(), PorterDuff.Mode.MULTIPLY);

    }

    /**
     * A long press opens the separate colour activity and hides the hint box for the life of this
     * instance. Returning false leaves the event unconsumed.
     */
    public void setClockViewListener(){
        clockview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showColorPicker();
                clockhint.setVisibility(View.INVISIBLE);
                mVibe.vibrate(50);
                return false;
            }
        });
    }
    /**
     * A long press on the overlay opens the background dialog, seeded with the saved background
     * colour.
     */
    public void setGradListener(){
        grad.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showBGColorPicker();
                bghint.setVisibility(View.INVISIBLE);
                mVibe.vibrate(50);
                return false;
            }
        });
    }

    @Override
    public void onColorSelected(int color) {
        // Writes the key that GSettingsGetter.getClockColor reads. The preview is then tinted from
        // the value as parsed back, not from color.
        String hexColor = String.format("#%06X", (0xffffff & color));
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = p.edit();
        editor.putString("clock_color_preference", hexColor);
        editor.commit();
        settingsGetter = new GSettingsGetter();
        setClockColor(settingsGetter.getClockColor());
    }

    @Override
    public void onColorChanged(int color) {
        // Does the same save and reparse as onColorSelected, but runs on every change event. Each
        // event therefore performs a synchronous commit.
        String hexColor = String.format("#%06X", (0xffffff & color));
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = p.edit();
        editor.putString("clock_color_preference", hexColor);
        editor.commit();
        settingsGetter = new GSettingsGetter();
        setClockColor(settingsGetter.getClockColor());
    }

    private void setClockview(){
        h1 = (ImageView)findViewById(R.id.hour1);
        h2 = (ImageView)findViewById(R.id.hour2);
        divider = (ImageView)findViewById(R.id.divider);
        m1 = (ImageView)findViewById(R.id.minute1);
        m2 = (ImageView)findViewById(R.id.minute2);
    }
    /**
     * Applies one tint to the two hour digits, the divider and the two minute digits together.
     */
    private void setClockColor(int cc){
        h1.setColorFilter(cc, PorterDuff.Mode.MULTIPLY);
        h2.setColorFilter(cc, PorterDuff.Mode.MULTIPLY);
        divider.setColorFilter(cc, PorterDuff.Mode.MULTIPLY);
        m1.setColorFilter(cc, PorterDuff.Mode.MULTIPLY);
        m2.setColorFilter(cc, PorterDuff.Mode.MULTIPLY);
    }

    private void showColorPicker(){
        Intent i = new Intent(this,HoloColorPicker.class);
        startActivity(i);
    }

    private void showBGColorPicker(){
        // This activity is passed both as context and as the OnBGColorChangedListener, so the
        // chosen colour comes back through BGcolorChanged.
        BackgroundColorPickerDialog bcd = new BackgroundColorPickerDialog(this, this, settingsGetter.getBgColor());
        bcd.show();
    }

    private void setOldGrad(String oldgrad, float gradAlpha){
        boolean seekbarActive = true;
        // Maps the stored name to its drawer position. Only "grad0" hides the SeekBar. A name
        // matching none of the six selects nothing and leaves the SeekBar visible.
        if(oldgrad.equals("grad0")){
            selectItem(0);
            seekbarActive = false;
        }else if(oldgrad.equals("grad1")){
            selectItem(1);
        }else if(oldgrad.equals("grad2")){
            selectItem(2);
        }else if(oldgrad.equals("grad3")){
            selectItem(3);
        }else if(oldgrad.equals("grad4")){
            selectItem(4);
        }else if(oldgrad.equals("grad5")){
            selectItem(5);
        }
        // The alpha is applied on both branches, including "grad0".
        grad.setAlpha(gradAlpha);
        if(seekbarActive){
            // Maps the stored alpha to progress, e.g. 0.45 becomes 45, the inverse of
            // progress / 100 in onProgressChanged.
            mSeekbar.setProgress(Math.round(gradAlpha*100));
        }else{
            mSeekbar.setActivated(false);
            mSeekbar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Writes the "gradient" key as name, space, alpha, for example "grad2 0.3". The readers slice
     * it at fixed offsets, so the name must stay five characters long.
     */
    private void createPrefsString(){
        String gradprefs = current +" " + mOpacity;
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor e = p.edit();
        e.putString("gradient",gradprefs);
        e.commit();
    }

    @Override
    public void colorChanged(int color) {
        // Tints first with the raw colour, then again with the saved value, whose alpha the
        // 0xffffff mask removed. For example, 0x8016F7FF is saved as "#16F7FF", which parses back
        // opaque as 0xFF16F7FF.
        setClockColor(color);
        String hexColor = String.format("#%06X", (0xffffff & color));
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = p.edit();
        editor.putString("clock_color_preference", hexColor);
        editor.commit();
        settingsGetter = new GSettingsGetter();
        setClockColor(settingsGetter.getClockColor());
    }

    @Override
    public void BGcolorChanged(int color){
        // Saves under "background color", the key getBgColor reads, then repaints both the content
        // frame and the drawer list.
        String hexColor = String.format("#%06X", (0xffffff & color));
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = p.edit();
        editor.putString("background color", hexColor);
        editor.commit();
        settingsGetter = new GSettingsGetter();
        frame.setBackgroundColor(settingsGetter.getBgColor());
        mDrawerList.setBackgroundColor(settingsGetter.getBgColor());
    }

    @Override
    public void onResume(){
        super.onResume();
        // Rereads the colours because the HoloColorPicker activity saves the clock colour while
        // this one is paused.
        settingsGetter = new GSettingsGetter();
        setClockColor(settingsGetter.getClockColor());
        frame.setBackgroundColor(settingsGetter.getBgColor());
        mDrawerList.setBackgroundColor(settingsGetter.getBgColor());
        bghint.setColorFilter(settingsGetter.getClockColor(), PorterDuff.Mode.MULTIPLY);
        clockhint.setColorFilter(settingsGetter.getClockColor(), PorterDuff.Mode.MULTIPLY);
        grad.setColorFilter(settingsGetter.getClockColor(), PorterDuff.Mode.MULTIPLY);
        // The adapter is cleared and rebuilt so the drawer rows are drawn with the current clock
        // colour.
        mDrawerList.setAdapter(null);
        mDrawerList.setAdapter(new NavigationListCustomAdapter(this, R.layout.drawer_list_item, arrayList, settingsGetter.getClockColor()));
    }

    private void updateOpacity(){
        grad.setAlpha(mOpacity);
    }

    private void SeekBarListener(){
        mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Converts progress to alpha, for example 45 to 0.45. The preview follows every
                // step of the drag.
                mOpacity = progress / 100.0F;
                updateOpacity();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Saves only when the drag ends, so a drag produces one commit instead of one per
                // step.
                createPrefsString();
                settingsGetter = new GSettingsGetter();
            }
        });
    }

    private void hideSeekbar(){
        mSeekbar.setActivated(false);
        mSeekbar.setVisibility(View.INVISIBLE);
    }

    private void activateSeekbar(){
        mSeekbar.setActivated(true);
        mSeekbar.setVisibility(View.VISIBLE);
    }

    /**
     * Positions 0 to 5 follow the order of arrayList. For any other position the image, title and
     * current stay unchanged, but the method still saves, checks the row and closes the drawer.
     */
    private void selectItem(int position){

        switch (position){
            case 0:
                grad.setImageResource(R.drawable.pat1);
                mTitle = "No Gradient";
                current = "grad0";
                hideSeekbar();
                break;
            case 1:
                grad.setImageResource(R.drawable.grad1);
                mTitle = "Gradient 1";
                current = "grad1";
                activateSeekbar();
                break;
            case 2:
                grad.setImageResource(R.drawable.grad2);
                mTitle = "Gradient 2";
                current = "grad2";
                activateSeekbar();
                break;
            case 3:
                grad.setImageResource(R.drawable.grad3);
                mTitle = "Gradient 3";
                current = "grad3";
                activateSeekbar();
                break;
            case 4:
                grad.setImageResource(R.drawable.grad4);
                mTitle = "Gradient 4";
                current = "grad4";
                activateSeekbar();
                break;
            case 5:
                grad.setImageResource(R.drawable.grad5);
                mTitle = "Gradient 5";
                current = "grad5";
                activateSeekbar();
                break;

        }
        // Saves the pick at once. For example, position 2 with mOpacity 0.3 writes "grad2 0.3".
        createPrefsString();
        settingsGetter = new GSettingsGetter();
        mDrawerList.setItemChecked(position, true);
        mDrawerLayout.closeDrawer(mDrawerList);
    }

    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectItem(position);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
        getActionBar().setTitle(mTitle);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        mDrawerLayout.isDrawerOpen(mDrawerList);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.gradient_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        switch (item.getItemId()) {
            case android.R.id.home:
                // Reached only when mDrawerToggle has not consumed the item. It toggles the drawer
                // by hand.
                boolean drawerOpen = mDrawerLayout.isDrawerOpen(mDrawerList);
                if(drawerOpen){
                    mDrawerLayout.closeDrawer(mDrawerList);
                }else{
                    mDrawerLayout.openDrawer(mDrawerList);
                }
                return true;

            case R.id.texture_settings_item:
                // Saves the current overlay first, then finishes this activity so that
                // TexturePicker replaces it rather than sitting above it.
                Intent i = new Intent(this,TexturePicker.class);
                createPrefsString();
                finish();
                startActivity(i);
                return true;
            case R.id.bg_color_item:
                showBGColorPicker();
                return true;
            case R.id.clock_color_item:
                showColorPicker();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Each getter opens the default preferences afresh and parses one value. A key that is not set
     * falls back to the default given in that getter.
     */
    public class GSettingsGetter {
        public GSettingsGetter(){

        }

        private int getBgColor(){
            SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(GradientPicker.this);
            // Color.parseColor takes both the "#RRGGBB" and "#AARRGGBB" strings that the colour
            // handlers write.
            String bgcolstr = p.getString("background color", "#333333");
            return Color.parseColor(bgcolstr);
        }

        private int getClockColor(){
            SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(GradientPicker.this);
            String clockc = p.getString("clock_color_preference", "#16f7ff");
            return Color.parseColor(clockc);
        }

        private String getGradientName(){
            SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(GradientPicker.this);
            String gradname = p.getString("gradient", "grad0 0.0");
            // Takes the first five characters as the name, for example "grad3 0.45" gives "grad3".
            gradname = gradname.substring(0,5);
            return gradname;
        }

        private float getGradientAlpha(){
            SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(GradientPicker.this);
            String gradalph = p.getString("gradient","grad0 0.0");
            // Skips the name and the space, for example "grad3 0.45" gives "0.45", which parses to
            // 0.45f.
            gradalph = gradalph.substring(6);
            return Float.parseFloat(gradalph);
        }

        private String getTextureName(){
            SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(GradientPicker.this);
            String texname = p.getString("texture settings", "pat0 0.0");
            // Texture names are four characters long, for example "pat2 0.6" gives "pat2". The
            // caller turns that name into a drawable resource id.
            texname = texname.substring(0,4);
            return texname;
        }

        private float getTextureAlpha(){
            SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(GradientPicker.this);
            String texalph = p.getString("texture settings","pat0 0.0");
            // Skips the four-character name and the space, for example "pat2 0.6" gives 0.6f.
            texalph = texalph.substring(5);
            return Float.parseFloat(texalph);
        }

    }

}
