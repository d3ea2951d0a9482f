/*
 * Array adapter for the drawer list. Each row is inflated from the layout passed in, or reused,
 * and then shows its item's title and sample image, with the image tinted by the clock colour
 * fixed at construction.
 */
package com.selnedor.digitaldeskclock;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Drawer list adapter that shows each item's title and its sample image, tinted with the clock
 * colour.
 */
public class NavigationListCustomAdapter extends ArrayAdapter<GradientListItem> {
	private final int mLayout;
	/**
	 * Fixed when the adapter is built, so a later colour change needs a new adapter before the
	 * rows show it.
	 */
	private final int mClockColor;

	public NavigationListCustomAdapter(Context context, int layout, ArrayList<GradientListItem> items, int clockColor) {
		super(context, layout, items);
		mLayout = layout;
		mClockColor = clockColor;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// The list hands back rows that have scrolled away; only when there is none to reuse is a
		// new one inflated.
		if (v == null) {
			v = LayoutInflater.from(getContext()).inflate(mLayout, parent, false);
		}
		GradientListItem item = getItem(position);
		((TextView) v.findViewById(R.id.text1)).setText(item.getTitle());
		ImageView sample = (ImageView) v.findViewById(R.id.texturesample);
		sample.setImageResource(item.getImageId());
		// MULTIPLY multiplies each pixel by the clock colour: with 0xFFFF0000, a white pixel turns
		// red and a black one stays black, so the image keeps its shading in the clock's hue.
		sample.setColorFilter(mClockColor, PorterDuff.Mode.MULTIPLY);
		return v;
	}
}
