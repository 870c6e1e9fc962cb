/*
 * A Photograph whose bitmap is its string, drawn in a typeface and colour read from
 * ActivityDPEditor's static fields. They are read at construction and again when txtsetfont,
 * txtsetcolor or editTxt is called, and each of these calls redraws and replaces the bitmap.
 */
package com.torleren.photo.editor.dp.maker.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * A text item: a Photograph of its drawn text, in the editor's current font and colour.
 */
public class RotatingTextView extends Photograph {

	public String str;
	private Typeface typeface = ActivityDPEditor.tf;
	private int textColor = ActivityDPEditor.color;

	public RotatingTextView(Context context, String str, float angle, int position, int maxScale,
			boolean isLocked) {
		// Passes no bitmaps, because draw() supplies them straight after.
		super(context, null, null, angle, position, maxScale, isLocked);
		this.str = str;
		draw();
	}

	public void txtsetfont() {
		typeface = ActivityDPEditor.tf;
		draw();
	}

	public void txtsetcolor() {
		textColor = ActivityDPEditor.color;
		draw();
	}

	public void editTxt() {
		str = ActivityDPEditor.UpdatedTxt;
		draw();
	}

	private void draw() {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(typeface);
		paint.setColor(textColor);
		// The size is in scaled pixels, so the text follows the user's font size setting.
		paint.setTextSize(32 * getResources().getDisplayMetrics().scaledDensity);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Width is the measured text and height spans ascent to descent. The floor of 1 keeps an
		// empty string from asking for a zero-size bitmap.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) Math.ceil(paint.measureText(str))),
				Math.max(1, (int) Math.ceil(fm.descent - fm.ascent)), Bitmap.Config.ARGB_8888);
		// Ascent is negative, so a baseline at minus ascent puts the tallest glyph tops at row 0.
		new Canvas(bitmap).drawText(str, 0, -fm.ascent, paint);
		// The same bitmap serves as both high and low quality, so the text looks alike in either
		// mode.
		setBitmaps(bitmap, bitmap);
	}
}
