/*
 * Supplies background pattern thumbnails to a Gallery-style list from a fixed table of 16 drawable
 * ids. getView builds a new padded 50x50 pixel ImageView per position, and the position doubles as
 * item and id.
 */
package com.renvevan.pixeleffect.editor;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

public final class PatternAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The order of this array fixes which pattern each gallery position and returned id refers to.
	 */
	Integer[] patternIds = new Integer[] { R.drawable.bg_pattern_01, R.drawable.bg_pattern_02,
			R.drawable.bg_pattern_03, R.drawable.bg_pattern_04, R.drawable.bg_pattern_05, R.drawable.bg_pattern_06,
			R.drawable.bg_pattern_07, R.drawable.bg_pattern_08, R.drawable.bg_pattern_09, R.drawable.bg_pattern_010,
			R.drawable.bg_pattern_011, R.drawable.bg_pattern_012, R.drawable.bg_pattern_013, R.drawable.bg_pattern_014,
			R.drawable.bg_pattern_015, R.drawable.bg_pattern_016 };

	public PatternAdapter(Context context) {
		this.context = context;
	}

	public final int getCount() {
		return patternIds.length;
	}

	public final Object getItem(int position) {
		// Returns the position, not the drawable id; callers look up patternIds[position] to get
		// the resource.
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
		// A new view is made each time; convertView is not reused.
		ImageView imageView = new ImageView(context);
		imageView.setImageResource(patternIds[position]);
		imageView.setLayoutParams(new Gallery.LayoutParams(50, 50));
		imageView.setBackgroundColor(context.getResources().getColor(android.R.color.background_light));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setBackgroundColor(context.getResources().getColor(android.R.color.background_light));
		// The 2-pixel padding lets the light background show as a border around the pattern image.
		imageView.setPadding(2, 2, 2, 2);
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
		// Reports non-empty unconditionally; the table is fixed at 16 entries.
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
