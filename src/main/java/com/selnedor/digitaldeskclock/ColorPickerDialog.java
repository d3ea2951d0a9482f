package com.selnedor.digitaldeskclock;

/**
 * Holds the callback that the clock screens implement to take a picked clock colour.
 */
public class ColorPickerDialog {

	public interface OnColorChangedListener {
		void colorChanged(int color);
	}
}
