/*
 * Lists saved themes and lets the user preview, apply or delete them, or save the current look as
 * a new one. Themes are private app files whose names start with "t_". The list shows the names
 * without that prefix, and a list position maps back to its file by adding the prefix again. A
 * theme file holds one space-separated line built by createThemeString from the current
 * preferences: texture name and alpha, gradient name and alpha, then clock and background colors
 * as signed ints. ApplyTheme reads such a line back, turns the two ints into "#RRGGBB" strings and
 * writes all four values to the default shared preferences, while an empty list starts a chain of
 * view animations.
 */
package com.selnedor.digitaldeskclock;

import android.animation.Animator;
import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class CustomThemes extends ListActivity implements
		AdapterView.OnItemLongClickListener {
	public String[] files;
	/**
	 * Theme names with the "t_" prefix removed; index i matches list position i, which the
	 * context-menu handlers use to find the file.
	 */
	public ArrayList<String> filenames;
	public ArrayAdapter<String> adapter;
	public ImageView droid;
	/**
	 * Snapshot of the preferences, set only in onCreate; createThemeString builds its line from
	 * these values.
	 */
	public String texture, gradient;
	public float textureAlpha, gradientAlpha;
	/**
	 * ARGB ints from Color.parseColor; for six-digit hex the alpha byte is ff, so the value is
	 * negative, e.g. "#333333" gives -13421773.
	 */
	public int clockColor, bgColor;
	public String theme;
	public static final String TAG = "Custom Themes";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_themes);
		TSettingsGetter tg = new TSettingsGetter();

		droid = (ImageView) this.findViewById(R.id.paint_droid);
		// Kept invisible until paintedDroidAnimation fades it in.
		droid.setAlpha(0.0f);

		texture = tg.getTextureName();
		getActionBar().setDisplayHomeAsUpEnabled(true);
		gradient = tg.getGradientName();
		textureAlpha = tg.getTextureAlpha();
		gradientAlpha = tg.getGradientAlpha();
		clockColor = tg.getClockColor();
		bgColor = tg.getBgColor();

		files = fileList();
		filenames = new ArrayList<String>();

		for (int i = 0; i < files.length; i++) {
			// Keeps only theme files, e.g. "t_Night" is listed as "Night".
			if (files[i].substring(0, 2).equals("t_")) {
				filenames.add(files[i].substring(2));
			}
		}

		if (filenames.isEmpty()) {
			runAnimation();
		}

		adapter = new ArrayAdapter<String>(this, R.layout.custom_theme_row,
				R.id.textrow, filenames);
		this.getListView().setAdapter(adapter);
		// Short taps open this same menu through onListItemClick.
		this.registerForContextMenu(getListView());
	}

	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		this.closeContextMenu();
		// Returning false leaves the long click unconsumed.
		return false;
	}

	/**
	 * Plays the empty-list animation in three steps, each started from the end callback of the one
	 * before: the colors fade out while the drops fade in over 800 ms, then the drops fall by the
	 * layout height, then paintedDroidAnimation runs.
	 */
	public void runAnimation() {
		final ImageView paletteDrops = (ImageView) this
				.findViewById(R.id.nothemes_palette_drops);
		ImageView paletteColors = (ImageView) this
				.findViewById(R.id.nothemes_palette_colors);
		paletteColors.setAlpha(1.0f);
		paletteDrops.setAlpha(0.0f);

		Animator.AnimatorListener dropsListener = new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				Animator.AnimatorListener moveListener = new Animator.AnimatorListener() {

					@Override
					public void onAnimationStart(Animator animation) {
					}

					@Override
					public void onAnimationEnd(Animator animation) {
						paintedDroidAnimation();
					}

					@Override
					public void onAnimationCancel(Animator animation) {
					}

					@Override
					public void onAnimationRepeat(Animator animation) {
					}

				};
				AccelerateInterpolator ai = new AccelerateInterpolator(1);
				// Setting moveListener replaces dropsListener on the same animator, so the end of
				// this fall is what starts the droid step.
				paletteDrops.animate().setInterpolator(ai)
						.yBy(findViewById(R.id.RelativeLayout1).getHeight())
						.setListener(moveListener);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

		};

		paletteColors.animate().setDuration(800).alpha(0.0f);
		paletteDrops.animate().setDuration(800).alpha(1.0f)
				.setListener(dropsListener);
	}

	public void paintedDroidAnimation() {
		// Fades the droid in over 200 ms, then sets the paintdroid frame animation as its
		// background and starts it; the cast holds because that resource was set just before.
		droid.animate().setDuration(200).alpha(1.0f)
				.setListener(new Animator.AnimatorListener() {

					@Override
					public void onAnimationStart(Animator animation) {
					}

					@Override
					public void onAnimationEnd(Animator animation) {
						droid.setBackgroundResource(R.anim.paintdroid);
						AnimationDrawable droidanimation = (AnimationDrawable) droid
								.getBackground();
						droidanimation.start();
					}

					@Override
					public void onAnimationCancel(Animator animation) {
					}

					@Override
					public void onAnimationRepeat(Animator animation) {
					}
				});
	}

	/**
	 * basic getters for the theme preferences that constructs the string to be
	 * saved to a file
	 */
	private class TSettingsGetter {
		private int getClockColor() {
			return Color.parseColor(PreferenceManager.getDefaultSharedPreferences(
					CustomThemes.this).getString("clock_color_preference",
					"#16f7ff"));
		}

		private int getBgColor() {
			return Color.parseColor(PreferenceManager.getDefaultSharedPreferences(
					CustomThemes.this).getString("background color", "#333333"));
		}

		/**
		 * The preference holds the name and alpha in one string, e.g. "pat1 0.0": the first four
		 * characters are the name, and the text from index 5 is the alpha.
		 */
		private String getTextureName() {
			return PreferenceManager.getDefaultSharedPreferences(CustomThemes.this).getString(
					"texture settings", "pat1 0.0").substring(0, 4);
		}

		private float getTextureAlpha() {
			return Float.parseFloat(PreferenceManager.getDefaultSharedPreferences(
					CustomThemes.this).getString("texture settings", "pat1 0.0")
					.substring(5));
		}

		/**
		 * Same layout with a five-character name: "grad0 0.0" gives "grad0" and, from index 6,
		 * 0.0.
		 */
		private String getGradientName() {
			return PreferenceManager.getDefaultSharedPreferences(CustomThemes.this).getString(
					"gradient", "grad0 0.0").substring(0, 5);
		}

		private float getGradientAlpha() {
			return Float.parseFloat(PreferenceManager.getDefaultSharedPreferences(
					CustomThemes.this).getString("gradient", "grad0 0.0")
					.substring(6));
		}
	}

	/**
	 * converts the theme preferences to a string that can then be saved into an
	 * output file
	 * 
	 * @return a formatted string
	 */
	public String createThemeString() {
		// With default preferences this gives "pat1 0.0 grad0 0.0 -15271937 -13421773"; ApplyTheme
		// splits on the same single spaces, so the field order must match it.
		return texture + " " + textureAlpha + " " + gradient + " "
				+ gradientAlpha + " " + clockColor + " " + bgColor;
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.theme_menu, menu);
		return true;
	}

	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.theme_longpress_menu, menu);

		MenuItem.OnMenuItemClickListener listener = new MenuItem.OnMenuItemClickListener() {

			public boolean onMenuItemClick(MenuItem item) {
				// Forwards the item to the shared handler and returns true, so the click counts as
				// handled here.
				onContextItemSelected(item);
				return true;
			}

		};
		int count = menu.size();
		for (int i = 0; i < count; i++) {
			menu.getItem(i).setOnMenuItemClickListener(listener);
		}
	}

	/**
	 * reconstructs an array list if it has changed (i.e. a theme was deleted).
	 * if the array is empty, then it runs the no-themes animation.
	 */
	@Override
	public void onResume() {
		// Runs on each return to the activity, including right after onCreate, so the list is
		// rebuilt from the current files and this adapter replaces the one set in onCreate.
		files = fileList();
		filenames = new ArrayList<String>();

		for (int i = 0; i < files.length; i++) {
			if (files[i].substring(0, 2).equals("t_")) {
				filenames.add(files[i].substring(2));
			}
		}

		if (filenames.isEmpty()) {
			runAnimation();
		}

		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, filenames);
		this.getListView().setAdapter(adapter);

		BaseAdapter baseAdapter = (BaseAdapter) this.getListView().getAdapter();
		baseAdapter.notifyDataSetChanged();
		super.onResume();
	}

	/**
	 * offers options based on the provided theme, i.e. preview, apply, delete.
	 * each of these calls different actions based on the provided menu item
	 * selected.
	 */
	public boolean onContextItemSelected(MenuItem item) {
		BaseAdapter baseAdapter = (BaseAdapter) this.getListView().getAdapter();
		String toastmsg;
		AdapterView.AdapterContextMenuInfo info;
		switch (item.getItemId()) {
		// After starting the preview, execution continues into default, so the result comes from
		// the superclass.
		case R.id.theme_preview:
			AdapterView.AdapterContextMenuInfo data = (AdapterView.AdapterContextMenuInfo) item
					.getMenuInfo();
			String file = filenames.get(data.position);
			Intent i = new Intent(this, ThemePreview.class);
			i.putExtra("filename", file);
			startActivity(i);
		default:
			return super.onContextItemSelected(item);
		case R.id.theme_apply:
			info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			String name = filenames.get(info.position);
			// Adds the prefix back to get the file name.
			ApplyTheme("t_" + name);
			toastmsg = "'" + name + "' Applied Successfully";
			Toast t = Toast.makeText(this, toastmsg, Toast.LENGTH_LONG);
			t.show();
			return true;
		case R.id.theme_delete:
			try {
				info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
				String todelete = "t_" + filenames.get(info.position);
				if (!todelete.equals("No Saved Themes")) {
					deleteFile(todelete);
					adapter.remove(todelete);
				}

				adapter.notifyDataSetChanged();
				Log.d(TAG, todelete);
			} catch (NullPointerException npe) {
				Log.d(TAG, "NPE caught");
			}
			baseAdapter.notifyDataSetChanged();
			// Recreating the activity reruns onCreate, which rereads fileList, so the deleted
			// theme drops out of the list.
			this.recreate();
			return true;
		}
	}

	/**
	 * displays the context menu when the list item is selected
	 */
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// A short tap shows the same menu as a long press.
		l.showContextMenuForChild(v);
	}

	/**
	 * returns the user to the appropriate activities depending on the menu item
	 * selected
	 */
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case R.id.new_theme:
			Intent i = new Intent(this, SaveTheme.class);
			// Passes the current settings line for SaveTheme to store.
			i.putExtra("saveString", createThemeString());
			startActivity(i);
			break;
		case android.R.id.home:
			this.finish();
			break;
		}
		// Returns true for every item, handled or not.
		return true;
	}

	/**
	 * applies the theme to the preferences, based on the theme string contained
	 * 
	 * @param filename
	 *            the file containing the proper theme string
	 */
	public void ApplyTheme(String filename) {
		String themestring = "", readString;

		try {
			FileInputStream fin = this.openFileInput(filename);
			InputStreamReader isr = new InputStreamReader(fin);
			BufferedReader buffreader = new BufferedReader(isr);

			// Lines are joined with no separator, so the theme is expected on one line.
			readString = buffreader.readLine();
			while (readString != null) {
				themestring += readString;
				readString = buffreader.readLine();
			}
			isr.close();
			fin.close();
		} catch (IOException ioe) {
			Log.d(TAG, "error, IO exception caught");
		}

		Log.d(TAG, themestring);

		// the fields are separated by single spaces, as createThemeString writes them
		String[] fields = themestring.split(" ");

		// texture
		String texture = fields[0] + " " + fields[1];

		// gradient
		String gradient = fields[2] + " " + fields[3];

		// colors
		String colorstring = getColorInt(fields[4] + " " + fields[5]);
		// colorstring holds the two ints run together, e.g. "-15271937-13421773".
		int[] colorInts = stringToIntegers(colorstring);

		SharedPreferences p = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = p.edit();

		// colorInts[0] is the clock color, because createThemeString writes the clock color first.
		// Masking drops the alpha byte: -15271937 becomes "#16F7FF".
		String clockHex = String.format("#%06X",
				colorInts[0] & 0x00ffffff);
		// Background example: -13421773 becomes "#333333".
		String bgHex = String.format("#%06X",
				colorInts[1] & 0x00ffffff);

		editor.putString("gradient", gradient);
		editor.putString("texture settings", texture);
		editor.putString("background color", bgHex);
		editor.putString("clock_color_preference", clockHex);
		editor.commit();
	}

	/**
	 * creates a string that contains only the color settings from the unformatted
	 * theme string
	 * 
	 * @param input
	 *            the unformatted theme string
	 * @return the string containing only the color ints
	 */
	public String getColorInt(String input) {
		String s1 = "";
		int k;

		// Copies each run that starts at a '-' up to the next space. For "-15271937 -13421773",
		// the first run stops at the space. The second reaches the end, where charAt throws before
		// the length check, and the catch returns "-15271937-13421773". Numbers without a leading
		// '-' are not copied.
		for (int i = 0; i < input.length(); i++) {
			if (input.charAt(i) == '-') {
				k = i;
				try {
					while (input.charAt(k) != ' ' && k < input.length()) {
						s1 += input.charAt(k);
						k++;
					}
				} catch (IndexOutOfBoundsException ie) {
					return s1;
				}
			}
		}
		return s1;
	}

	/**
	 * extracts color ints from a string
	 * 
	 * @param input
	 *            the string containing both ints
	 * @return an int array for both colors
	 */
	public int[] stringToIntegers(String input) {
		// Splits at the second '-': s1 collects characters from index 1 up to it, k++ skips it,
		// and the rest goes to s2, both prefixed with "-". For "-15271937-13421773" this gives
		// -15271937 and -13421773. The input must hold two negative numbers.
		String s1 = "-", s2 = "-";
		int[] values = new int[2];
		int k;
		for (k = 1; input.charAt(k) != '-'; k++) {
			s1 += input.charAt(k);
		}
		values[0] = Integer.parseInt(s1);
		k++;
		for (; k < input.length(); k++) {
			s2 += input.charAt(k);
		}
		values[1] = Integer.parseInt(s2);
		return values;
	}
}
