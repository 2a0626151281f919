/*
 * Supplies preview thumbnails for pixel effects to a Gallery-style list from a fixed table of 42
 * drawable ids. getView builds a new 80x80 pixel ImageView per position that stretches the
 * thumbnail over a fixed color backing, and the position doubles as item and id.
 */
package com.renvevan.pixeleffect.editor;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

public final class ThumbAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Entries run in order from 1 to 42, so position n shows thumbnail n+1.
	 */
	Integer[] thumbIds = new Integer[] { R.drawable.thumb_pixel_1, R.drawable.thumb_pixel_2,
			R.drawable.thumb_pixel_3, R.drawable.thumb_pixel_4, R.drawable.thumb_pixel_5, R.drawable.thumb_pixel_6,
			R.drawable.thumb_pixel_7, R.drawable.thumb_pixel_8, R.drawable.thumb_pixel_9, R.drawable.thumb_pixel_10,
			R.drawable.thumb_pixel_11, R.drawable.thumb_pixel_12, R.drawable.thumb_pixel_13, R.drawable.thumb_pixel_14,
			R.drawable.thumb_pixel_15, R.drawable.thumb_pixel_16, R.drawable.thumb_pixel_17, R.drawable.thumb_pixel_18,
			R.drawable.thumb_pixel_19, R.drawable.thumb_pixel_20, R.drawable.thumb_pixel_21, R.drawable.thumb_pixel_22,
			R.drawable.thumb_pixel_23, R.drawable.thumb_pixel_24, R.drawable.thumb_pixel_25, R.drawable.thumb_pixel_26,
			R.drawable.thumb_pixel_27, R.drawable.thumb_pixel_28, R.drawable.thumb_pixel_29, R.drawable.thumb_pixel_30,
			R.drawable.thumb_pixel_31, R.drawable.thumb_pixel_32, R.drawable.thumb_pixel_33, R.drawable.thumb_pixel_34,
			R.drawable.thumb_pixel_35, R.drawable.thumb_pixel_36, R.drawable.thumb_pixel_37, R.drawable.thumb_pixel_38,
			R.drawable.thumb_pixel_39, R.drawable.thumb_pixel_40, R.drawable.thumb_pixel_41,
			R.drawable.thumb_pixel_42 };

	public ThumbAdapter(Context context) {
		this.context = context;
	}

	public final int getCount() {
		return thumbIds.length;
	}

	public final Object getItem(int position) {
		// Returns the position, not the drawable id; callers map a selection back to an effect by
		// this index.
		return position;
	}

	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final int getItemViewType(int position) {
		// Every position reports the same view type, 0.
		return 0;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		// A new view is made on each call and convertView is not reused.
		ImageView imageView = new ImageView(context);
		imageView.setImageResource(thumbIds[position]);
		// These cells are 80 pixels square, larger than the 50-pixel cells the other adapters
		// build.
		imageView.setLayoutParams(new Gallery.LayoutParams(80, 80));
		imageView.setBackgroundColor(Color.parseColor("#68c4b9"));
		// The 1-pixel padding leaves a thin frame of the background color around the image.
		imageView.setPadding(1, 1, 1, 1);
		// FIT_XY stretches the thumbnail to fill the padded area regardless of its aspect ratio.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		return imageView;
	}

	@Override
	public final int getViewTypeCount() {
		return 0;
	}

	@Override
	public final boolean hasStableIds() {
		return false;
	}

	@Override
	public final boolean isEmpty() {
		// Reports non-empty unconditionally; the table is fixed at 42 entries.
		return false;
	}

	@Override
	public final void registerDataSetObserver(DataSetObserver observer) {

	}

	@Override
	public final void unregisterDataSetObserver(DataSetObserver observer) {

	}

	@Override
	public final View getDropDownView(int position, View convertView, ViewGroup parent) {
		return null;
	}
}
