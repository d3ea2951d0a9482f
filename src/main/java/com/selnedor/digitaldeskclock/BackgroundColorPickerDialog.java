package com.selnedor.digitaldeskclock;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.larswerkman.holocolorpicker.ColorPicker;

/**
 * Dialog with a colour wheel for the background colour. It opens at the given colour and hands
 * each colour picked on the wheel to the listener.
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
		ColorPicker picker = new ColorPicker(getContext());
		picker.setOldCenterColor(mInitialColor);
		picker.setColor(mInitialColor);
		picker.setOnColorSelectedListener(new ColorPicker.OnColorSelectedListener() {
			@Override
			public void onColorSelected(int color) {
				mListener.BGcolorChanged(color);
			}
		});
		setContentView(picker);
	}
}
