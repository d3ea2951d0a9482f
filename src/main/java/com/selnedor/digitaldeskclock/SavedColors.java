/*
 * Lists the custom colors saved as private files whose names start with c_, showing each name
 * beside a tinted sample, and lets the user apply or delete one or open SaveColor to make a new
 * one. onCreate and onResume both build filenames from fileList() with the prefix stripped and
 * give it to a ColorAdapter. The row view and the apply action each reopen the file by putting c_
 * back on the name. Tapping a row opens the same context menu as a long press. Applying writes the
 * clock_color_preference key, which SaveColor also writes.
 */
package com.selnedor.digitaldeskclock;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Activity that shows the custom clock theme colors the user has saved. Allows
 * a user to create a new color, or apply or delete a saved one from its
 * context menu.
 * 
 */
public class SavedColors extends ListActivity implements
		AdapterView.OnItemLongClickListener {

	/**
	 * Snapshot of the app's private file names, refreshed by onCreate and onResume.
	 */
	public String[] files;
	/**
	 * Color names without the c_ prefix, in fileList() order; positions from the context menu are
	 * looked up in this list.
	 */
	public ArrayList<String> filenames;
	public ColorAdapter adapter;
	public final String TAG = "SavedColors: ";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.saved_colors);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		files = fileList();

		// Get only custom color filenames: c_blue, etc.
		// filenames is the list stored in the adapter.
		filenames = new ArrayList<String>();
		for (int i = 0; i < files.length; i++) {
			// Keeps only names beginning with c_; for example c_blue gives the row name blue.
			if (files[i].substring(0, 2).equals("c_")) {
				filenames.add(files[i].substring(2)); // Copy name, without c_
			}
		}

		adapter = new ColorAdapter(this, R.layout.color_row, filenames);
		getListView().setAdapter(adapter);


		registerForContextMenu(getListView());
	}

	/**
	 * Runs after onCreate and again on each return to this screen, for example when SaveColor
	 * finishes, so a newly saved color appears; a fresh list and adapter replace the old ones.
	 */
	@Override
	public void onResume() {
		// Refresh the activity
		files = fileList();

		// Get only custom color filenames: c_blue, etc.
		// filenames is the list stored in the adapter.
		filenames = new ArrayList<String>();
		for (int i = 0; i < files.length; i++) {
			if (files[i].substring(0, 2).equals("c_")) {
				filenames.add(files[i].substring(2)); // Copy name, without c_
			}
		}

		adapter = new ColorAdapter(this, R.layout.color_row, filenames);
		getListView().setAdapter(adapter);

		registerForContextMenu(getListView());

		// Update view
		BaseAdapter listAdapter = (BaseAdapter) getListView().getAdapter();
		listAdapter.notifyDataSetChanged();
		super.onResume();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// A plain tap opens the context menu registered in onCreate, so apply and delete work
		// without a long press.
		l.showContextMenuForChild(v);
	}

	@Override
	public void onCreateContextMenu(final ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.color_longpress_menu, menu);

		// Each inflated item gets this listener, which routes the tap to onContextItemSelected and
		// returns true to mark it handled.
		MenuItem.OnMenuItemClickListener click = new MenuItem.OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) {
				onContextItemSelected(item);
				return true;
			}
		};

		int n = menu.size();
		for (int i = 0; i < n; i++) {
			menu.getItem(i).setOnMenuItemClickListener(click);
		}
	}

	// Context menu controls
	@Override
	public boolean onContextItemSelected(MenuItem item) {

		BaseAdapter listAdapter = (BaseAdapter) getListView().getAdapter();

		switch (item.getItemId()) {
		case R.id.color_apply:
			AdapterView.AdapterContextMenuInfo data = (AdapterView.AdapterContextMenuInfo) item
					.getMenuInfo();

			// The menu info's position is the chosen row, which indexes filenames; the file is
			// opened by adding c_ back.
			String file = filenames.get(data.position);

			String colorstring = "";
			try {
				FileInputStream fin = openFileInput("c_" + file);
				InputStreamReader isr = new InputStreamReader(fin);
				BufferedReader buffreader = new BufferedReader(isr);
				// Lines are joined with no separator, so a color written as #FF33E5B5 reads back
				// unchanged.
				String readString = buffreader.readLine();
				while (readString != null) {
					colorstring += readString;
					readString = buffreader.readLine();
				}
				isr.close();
				fin.close();
			} catch (IOException e) {
				Log.d(TAG, "error, IO exception caught");
			}

			Log.d(TAG, colorstring);
			// As in the row view, an empty string, left when the read failed, is not parsed.
			if (colorstring.equals("")) {
				break;
			}
			// Parsing and reformatting with %08X stores the color in the eight-digit #AARRGGBB
			// form SaveColor writes; for example #33E5B5 parses to 0xFF33E5B5 and is stored as
			// #FF33E5B5.
			int argb = Color.parseColor(colorstring);
			String hexColor = String.format("#%08X", argb);

			SharedPreferences sharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("clock_color_preference",
					hexColor);
			editor.commit();
			break;

		case R.id.color_delete:
			try {
				AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
						.getMenuInfo();
				String name = filenames.get(info.position);
				// A row named No Saved Themes is neither deleted from disk nor removed from the
				// list.
				if (!name.equals("No Saved Themes")) {
					deleteFile("c_" + name);
					adapter.remove(name);
				}

				// After removal, recreate below rebuilds the activity, so onCreate and onResume
				// read fileList() again.
				adapter.notifyDataSetChanged();
				Log.d(TAG, name);
			} catch (NullPointerException e) {
				Log.d(TAG, "NPE caught");
			}

			// need to update the view to reflect the change, so do below
			listAdapter.notifyDataSetChanged();
			// Restart the activity
			recreate();
			break;
		}
		return true;
	}

	// Action bar menu controls --- only new custom color
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.custom_color_menu, menu);
		return true;
	}

	/**
	 * The list picks up the new color in onResume once SaveColor finishes.
	 */
	public void newColor() {
		Intent i = new Intent(SavedColors.this, SaveColor.class);
		startActivity(i);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// new_color comes from custom_color_menu; android.R.id.home is the up arrow enabled in
		// onCreate and closes this screen.
		switch (item.getItemId()) {
		case R.id.new_color:
			newColor();
			break;
		case android.R.id.home:
			finish();

		}
		return true;
	}

	// Method needed for Context menu with custom list adapter
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Returning false reports the long click as not consumed.
		closeContextMenu();
		return false;
	}

	/**
	 * 
	 * Custom ArrayAdapter for filenames
	 * 
	 */
	class ColorAdapter extends ArrayAdapter<String> {

		public ColorAdapter(Context context, int layout, List<String> items) {
			super(context, layout, items);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row view is reused; color_row is inflated only when none is passed in.
			View v = convertView;

			if (v == null) {
				LayoutInflater vi = LayoutInflater.from(getContext());
				v = vi.inflate(R.layout.color_row, null);
			}

			String s = getItem(position);
			if (v != null) {
				TextView name = (TextView) v.findViewById(R.id.colorname);
				ImageView color = (ImageView) v.findViewById(R.id.colorsample);

				if (s != null) {
					name.setText(s);

					// The file is read again each time a row is drawn, so the sample follows what
					// is on disk.
					String colorstring = "";
					try {
						FileInputStream fin = openFileInput("c_" + s);
						InputStreamReader isr = new InputStreamReader(fin);
						BufferedReader buffreader = new BufferedReader(isr);
						String readString = buffreader.readLine();
						while (readString != null) {
							colorstring += readString;
							readString = buffreader.readLine();
						}
						isr.close();
						fin.close();
					} catch (IOException e) {
						Log.d(TAG, "error, IO exception caught");
					}

					Log.d(TAG, colorstring);
					// An empty string, left when the file is empty or could not be read, skips
					// parsing and sets no color filter.
					if (!colorstring.equals("")) {
						int argb = Color.parseColor(colorstring);
						// MULTIPLY blends the saved color into the sample image, tinting it.
						color.setColorFilter(argb, PorterDuff.Mode.MULTIPLY);
					}
				}
			}
			return v;
		}
	}

}
