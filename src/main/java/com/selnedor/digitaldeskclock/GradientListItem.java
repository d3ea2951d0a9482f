package com.selnedor.digitaldeskclock;

/**
 * One row of GradientPicker's drawer: a title and the id of its sample image.
 */
public class GradientListItem {
	private final String mTitle;
	private final int mImageId;

	public GradientListItem(String title, int imageId) {
		mTitle = title;
		mImageId = imageId;
	}

	public String getTitle() {
		return mTitle;
	}

	public int getImageId() {
		return mImageId;
	}
}
