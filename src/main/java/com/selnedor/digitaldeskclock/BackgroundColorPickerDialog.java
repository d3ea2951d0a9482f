package com.selnedor.digitaldeskclock;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.SaturationBar;
import com.larswerkman.holocolorpicker.ValueBar;

/**
 * Dialog with a colour wheel and saturation and value bars for the background colour. It opens at
 * the given colour and hands each colour picked on the wheel or a bar to the listener.
 */
public class BackgroundColorPickerDialog extends Dialog {

	public interface OnBGColorChangedListener {
		void BGcolorChanged(int color);
	}

	private final OnBGColorChangedListener mListener;
	private final int mInitialColor;

	public BackgroundColorPickerDialog(Context context, OnBGColorChangedListener listener, int initialColor) {
		super(context);
		mListener = listener;
		mInitialColor = initialColor;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.bg_color);
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		final ColorPicker picker = new ColorPicker(getContext());
		SaturationBar saturationBar = new SaturationBar(getContext());
		ValueBar valueBar = new ValueBar(getContext());
		layout.addView(picker);
		layout.addView(saturationBar);
		layout.addView(valueBar);
		// The bars reach the greys and dark shades that the wheel alone does not hold.
		picker.addSaturationBar(saturationBar);
		picker.addValueBar(valueBar);
		picker.setOldCenterColor(mInitialColor);
		picker.setColor(mInitialColor);
		picker.setOnColorSelectedListener(new ColorPicker.OnColorSelectedListener() {
			@Override
			public void onColorSelected(int color) {
				mListener.BGcolorChanged(color);
			}
		});
		saturationBar.setOnSaturationChangedListener(new SaturationBar.OnSaturationChangedListener() {
			@Override
			public void onSaturationChanged(int saturation) {
				mListener.BGcolorChanged(picker.getColor());
			}
		});
		valueBar.setOnValueChangedListener(new ValueBar.OnValueChangedListener() {
			@Override
			public void onValueChanged(int value) {
				mListener.BGcolorChanged(picker.getColor());
			}
		});
		setContentView(layout);
	}
}
