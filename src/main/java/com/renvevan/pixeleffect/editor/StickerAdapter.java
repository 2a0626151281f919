/*
 * Supplies sticker thumbnails to a Gallery-style list from a fixed table of 72 drawable ids.
 * getView builds a new 50x50 pixel ImageView with a light background and 2-pixel padding for each
 * position, and the position is returned as both item and id.
 */
package com.renvevan.pixeleffect.editor;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

public final class StickerAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Stickers 65 through 76 come first, then 1 through 64 without 9, 14, 16 and 20; position 12
	 * therefore maps to sticker 1.
	 */
	Integer[] stickerIds = new Integer[] { R.drawable.cm_sticker_65, 
		R.drawable.cm_sticker_66, R.drawable.cm_sticker_67, R.drawable.cm_sticker_68,
		R.drawable.cm_sticker_69, R.drawable.cm_sticker_70, R.drawable.cm_sticker_71,
		R.drawable.cm_sticker_72, R.drawable.cm_sticker_73, R.drawable.cm_sticker_74,
		R.drawable.cm_sticker_75, R.drawable.cm_sticker_76, R.drawable.cm_sticker_1, 
		R.drawable.cm_sticker_2, R.drawable.cm_sticker_3, R.drawable.cm_sticker_4,
		R.drawable.cm_sticker_5, R.drawable.cm_sticker_6, R.drawable.cm_sticker_7, 
		R.drawable.cm_sticker_8, R.drawable.cm_sticker_10, R.drawable.cm_sticker_11,
		R.drawable.cm_sticker_12, R.drawable.cm_sticker_13, R.drawable.cm_sticker_15,
		R.drawable.cm_sticker_17, R.drawable.cm_sticker_18, R.drawable.cm_sticker_19,
		R.drawable.cm_sticker_21, R.drawable.cm_sticker_22, R.drawable.cm_sticker_23,
		R.drawable.cm_sticker_24, R.drawable.cm_sticker_25, R.drawable.cm_sticker_26,
		R.drawable.cm_sticker_27, R.drawable.cm_sticker_28, R.drawable.cm_sticker_29,
		R.drawable.cm_sticker_30, R.drawable.cm_sticker_31, R.drawable.cm_sticker_32,
		R.drawable.cm_sticker_33, R.drawable.cm_sticker_34, R.drawable.cm_sticker_35,
		R.drawable.cm_sticker_36, R.drawable.cm_sticker_37, R.drawable.cm_sticker_38,
		R.drawable.cm_sticker_39, R.drawable.cm_sticker_40, R.drawable.cm_sticker_41,
		R.drawable.cm_sticker_42, R.drawable.cm_sticker_43, R.drawable.cm_sticker_44,
		R.drawable.cm_sticker_45, R.drawable.cm_sticker_46, R.drawable.cm_sticker_47,
		R.drawable.cm_sticker_48, R.drawable.cm_sticker_49, R.drawable.cm_sticker_50,
		R.drawable.cm_sticker_51, R.drawable.cm_sticker_52, R.drawable.cm_sticker_53,
		R.drawable.cm_sticker_54, R.drawable.cm_sticker_55, R.drawable.cm_sticker_56,
		R.drawable.cm_sticker_57, R.drawable.cm_sticker_58, R.drawable.cm_sticker_59,
		R.drawable.cm_sticker_60, R.drawable.cm_sticker_61, R.drawable.cm_sticker_62,
		R.drawable.cm_sticker_63, R.drawable.cm_sticker_64 };

	public StickerAdapter(Context context) {
		this.context = context;
	}

	public final int getCount() {
		return stickerIds.length;
	}

	public final Object getItem(int position) {
		// Returns the position, not the drawable id, so callers read stickerIds[position] to get
		// the resource; for example, position 0 is sticker 65.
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
		imageView.setImageResource(stickerIds[position]);
		// No scale type is set, so the image keeps ImageView's default scaling inside the 50x50
		// box.
		imageView.setLayoutParams(new Gallery.LayoutParams(50, 50));
		imageView.setBackgroundColor(context.getResources().getColor(android.R.color.background_light));
		// The padding leaves a 2-pixel frame of the light background around each sticker.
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
		// Reports non-empty unconditionally; the table is fixed at 72 entries.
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
