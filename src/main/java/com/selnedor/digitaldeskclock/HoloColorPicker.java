/*
 * Shows a colour wheel with saturation and value bars, starting from the saved clock colour. Every
 * pick, and every move of either bar, is saved as "#AARRGGBB" under "clock_color_preference".
 * GradientPicker reads that key again in its onResume. The SV and opacity bars are hidden, so only
 * the wheel and those two bars change the colour.
 */
package com.selnedor.digitaldeskclock;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;
import com.larswerkman.holocolorpicker.SaturationBar;
import com.larswerkman.holocolorpicker.ValueBar;

public class HoloColorPicker extends Activity implements ColorPicker.OnColorSelectedListener,ColorPicker.OnColorChangedListener{

    public ColorPicker picker;
    public SVBar svBar;
    public OpacityBar opacityBar;
    public SaturationBar saturationBar;
    public ValueBar valueBar;
    public SharedPreferences sharedPreferences;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.holo_color_picker);

        picker = (ColorPicker) findViewById(R.id.picker);
        picker.setOnColorSelectedListener(this);

        svBar = (SVBar) findViewById(R.id.svbar);
        svBar.setVisibility(View.GONE);
        opacityBar = (OpacityBar) findViewById(R.id.obar);
        opacityBar.setVisibility(View.GONE);

        saturationBar = (SaturationBar) findViewById(R.id.sbar);
        valueBar = (ValueBar) findViewById(R.id.vbar);
        // Linking the bars makes the picker's getColor reflect their saturation and value, which
        // the bar listeners below then save.
        picker.addSaturationBar(saturationBar);
        picker.addValueBar(valueBar);


        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Reads the same key GradientPicker reads, and falls back to this default when the key is
        // unset. Setting both the old and new centre colours makes the wheel start with no visible
        // change.
        int c = Color.parseColor(sharedPreferences.getString("clock_color_preference", "#33E5B5"));
        picker.setOldCenterColor(c);
        picker.setNewCenterColor(c);
        picker.setColor(c);
        picker.setOnColorSelectedListener(this);
        picker.setOnColorChangedListener(this);

        saturationBar.setOnSaturationChangedListener(new SaturationBar.OnSaturationChangedListener() {
            @Override
            public void onSaturationChanged(int saturation) {
                // A bar move does not go through the wheel's selection callback, so it is saved
                // here directly.
                onColorSelected(picker.getColor());
            }
        });

        valueBar.setOnValueChangedListener(new ValueBar.OnValueChangedListener() {
            @Override
            public void onValueChanged(int value) {
                onColorSelected(picker.getColor());
            }
        });


    }

    @Override
    public void onColorSelected(int color) {
        // Keeps the alpha byte, for example 0xFF16F7FF becomes "#FF16F7FF", a form that
        // Color.parseColor accepts.
        String hexColor = String.format("#%08X", color);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("clock_color_preference", hexColor);
        editor.commit();
    }

    @Override
    public void onColorChanged(int color) {

    }
}
