/*
 * Supplies font previews to a list, one per asset path in the FontFamily resource. getView reuses
 * a recycled TextView when given one and renders the sample text "Aa" in the typeface loaded from
 * that asset path.
 */
package com.renvevan.pixeleffect.editor;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public final class FontAdapter extends BaseAdapter {
	/**
	 * Static, so every instance shares one array and each new adapter overwrites it with a fresh
	 * copy of the resource.
	 */
	public static String[] fontNames;
	/**
	 * textView and typeface hold only the view and typeface from the most recent getView call.
	 */
	public TextView textView;
	public Typeface typeface;
	Context context;

	public FontAdapter(Context context) {
		this.context = context;
		Resources res = context.getResources();
		fontNames = res.getStringArray(R.array.FontFamily);
	}

	public final int getCount() {
		return fontNames.length;
	}

	/**
	 * No item object or id is exposed; callers map a selection to a font through fontNames by
	 * position.
	 */
	public final Object getItem(int position) {
		return null;
	}

	public final long getItemId(int position) {
		return 0L;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			textView = new TextView(context);
		} else {
			textView = (TextView) convertView;
		}
		// The typeface is read from assets again on every call, even when a recycled view is
		// reused for the same position.
		typeface = Typeface.createFromAsset(context.getAssets(), fontNames[position]);
		textView.setTypeface(typeface);
		textView.setText("Aa");
		textView.setPadding(6, 6, 6, 6);
		textView.setTextColor(Color.BLACK);
		textView.setBackgroundColor(Color.WHITE);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0F);
		textView.setWidth(50);
		textView.setHeight(50);
		return textView;
	}
}
