/*
 * Overlay view that draws a translucent white circle of radius 30 px at each touch point that is
 * down and valid, taken from the map last given to update.
 */
package com.torleren.photo.editor.dp.maker.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.Map;

/**
 * Transparent surface over the items that marks each finger that is down and holds an item.
 */
public class Slate extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Map<Integer, TouchPoint> points;

	public Slate(Context context) {
		super(context);
		paint.setColor(Color.argb(96, 255, 255, 255));
	}

	public void update(Map<Integer, TouchPoint> points) {
		// Keeps the map itself rather than a copy, so later changes to it show at the next draw.
		this.points = points;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Before the first update there is nothing to draw.
		if (points == null) {
			return;
		}
		for (TouchPoint tp : points.values()) {
			if (tp.isDown && tp.isValid()) {
				canvas.drawCircle(tp.getX(), tp.getY(), 30, paint);
			}
		}
	}
}
