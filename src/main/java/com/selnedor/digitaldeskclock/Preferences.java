package com.selnedor.digitaldeskclock;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen. The check boxes and lists write the default preferences that ClockActivity and
 * Timer read on resume; the other entries open the screens they name.
 */
public class Preferences extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
