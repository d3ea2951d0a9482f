package com.selnedor.digitaldeskclock;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;
import com.larswerkman.holocolorpicker.SaturationBar;
import com.larswerkman.holocolorpicker.ValueBar;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 
 * Activity that shows a ColorPicker to create a new custom color. Changes the
 * clock theme color on the fly. Writes a custom color file when the user
 * presses the save button.
 * 
 */
public class SaveColor extends Activity implements ColorPicker.OnColorSelectedListener,
		ColorPicker.OnColorChangedListener {

	public ColorPicker picker;
	public SaturationBar saturationBar;
	public ValueBar valueBar;
	public OpacityBar opacityBar;
	public SVBar svBar;
	public SharedPreferences sharedPreferences;

	public EditText editText;
	public Button saveButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.holo_color_picker_and_text);

		picker = (ColorPicker) findViewById(R.id.picker);
		picker.setOnColorSelectedListener(this);
		svBar = (SVBar) findViewById(R.id.svbar);
		svBar.setVisibility(View.GONE);
		opacityBar = (OpacityBar) findViewById(R.id.obar);
		opacityBar.setVisibility(View.GONE);

		saturationBar = (SaturationBar) findViewById(R.id.sbar);
		valueBar = (ValueBar) findViewById(R.id.vbar);
		picker.addSaturationBar(saturationBar);
		picker.addValueBar(valueBar);

		// Set selected color to current theme color
		sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		// The preference holds a "#RRGGBB" or "#AARRGGBB" string, and Color.parseColor accepts
		// both. Values written by onColorSelected as "#%08X" read back here, and "#33E5B5" applies
		// until one is stored.
		int color = Color.parseColor(sharedPreferences.getString(
				"clock_color_preference", "#33E5B5"));
		// Old and new center colors start equal, so the picker opens showing no change from the
		// current theme.
		picker.setOldCenterColor(color);
		picker.setNewCenterColor(color);
		picker.setColor(color);
		picker.setOnColorSelectedListener(this);
		picker.setOnColorChangedListener(this);
		picker.requestFocus();

		// Saturation and value drags go through onColorSelected, so the theme preference follows
		// the bars live as well as the wheel.
		saturationBar
				.setOnSaturationChangedListener(new SaturationBar.OnSaturationChangedListener() {

					@Override
					public void onSaturationChanged(int saturation) {
						onColorSelected(picker.getColor());
					}
				});
		valueBar.setOnValueChangedListener(new ValueBar.OnValueChangedListener() {

			@Override
			public void onValueChanged(int value) {
				onColorSelected(picker.getColor());
			}
		});

		editText = (EditText) findViewById(R.id.edittext);
		saveButton = (Button) findViewById(R.id.savebutton);
		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// If no name entered, show toast
				String name = "c_" + editText.getText().toString();
				// The "c_" prefix is added before the check, so equality with "c_" means the text
				// field was empty. SavedColors lists only files starting with "c_".
				if (!name.equals("c_")) {
					// Formats the full ARGB int as eight hex digits, e.g. opaque 0xFF33E5B5
					// becomes "#FF33E5B5".
					String color = String.format("#%08X", picker.getColor());
					try {
						writeColor(name, color);

						finish();
					} catch (IOException | IllegalArgumentException e) {
						// openFileOutput refuses a name with a path separator.
						Toast.makeText(SaveColor.this, "Error writing color", Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(SaveColor.this, "Please enter a name", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

	}

	@Override
	// Update the clock theme color when color changes
	public void onColorSelected(int color) {
		String hexColor = String.format("#%08X", color);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("clock_color_preference",
				hexColor);
		editor.commit();
	}

	// Writes custom color file
	public void writeColor(String filename, String content) throws IOException {
		// MODE_PRIVATE replaces an existing file of the same name, so reusing a name
		// overwrites that color. If opening fails, the exception goes to the caller.
		FileOutputStream fos = openFileOutput(filename, MODE_PRIVATE);
		try {
			if (content != null)
				fos.write(content.getBytes());
		} finally {
			fos.close();
		}
	}

	/**
	 * Left empty; the preference changes only through onColorSelected.
	 */
	@Override
	public void onColorChanged(int color) {

	}

}
