/*
 * Supplies color swatches to a Gallery-style list, one per string in the colorArray resource. Each
 * swatch is a new square ImageView whose background is the parsed color at that position.
 */
package com.renvevan.pixeleffect.editor;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

public final class ColorAdapter extends BaseAdapter {
	/**
	 * Each entry must be a string Color.parseColor accepts; otherwise getView throws
	 * IllegalArgumentException for that position.
	 */
	public String[] colors;
	private Context context;

	public ColorAdapter(Context context) {
		this.context = context;
		Resources res = context.getResources();
		colors = res.getStringArray(R.array.colorArray);
	}

	public final int getCount() {
		return colors.length;
	}

	/**
	 * The position itself serves as item and id, so callers index colors directly.
	 */
	public final Object getItem(int position) {
		return position;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so a fresh 50x50 pixel view is built on every call.
		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(new Gallery.LayoutParams(50, 50));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setBackgroundColor(Color.parseColor(colors[position]));
		return imageView;
	}
}
