package com.torleren.photo.editor.dp.maker.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;

/**
 * An item over the picture: its bitmap drawn centred on its place, turned by its angle and
 * scaled. One finger moves it, two turn and scale it (see ActivityDPEditor).
 */
public class Photograph extends View {

	public boolean isHighQuality, isMarked, isLocked;

	private Bitmap bitmap, lowResBitmap;
	private float centerX, centerY, angle, scale = 1;
	private final float maxScale;
	private final ArrayList<TouchPoint> pointsOfContact = new ArrayList<TouchPoint>();
	private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * @param position the place of the item's centre, as x and y
	 * @param maxScale how far it can grow; it can shrink as far as the inverse
	 */
	public Photograph(Context context, Bitmap bitmap, Bitmap lowResBitmap, float angle,
			int position, int maxScale, boolean isLocked) {
		super(context);
		setBitmaps(bitmap, lowResBitmap);
		this.angle = angle;
		this.centerX = this.centerY = position;
		this.maxScale = maxScale;
		this.isLocked = isLocked;
		markPaint.setStyle(Paint.Style.STROKE);
		markPaint.setColor(Color.YELLOW);
	}

	protected void setBitmaps(Bitmap bitmap, Bitmap lowResBitmap) {
		this.bitmap = bitmap;
		this.lowResBitmap = lowResBitmap;
	}

	public void translate(int dx, int dy) {
		if (!isLocked) {
			centerX += dx;
			centerY += dy;
		}
	}

	public float getAngle() {
		return angle;
	}

	public void setAngle(float angle) {
		if (!isLocked) {
			this.angle = angle;
		}
	}

	/**
	 * Grows the item by diff times factor (shrinks it for a negative diff), within its limits.
	 */
	public void setScale(int diff, float factor) {
		if (!isLocked) {
			scale = Math.max(1 / maxScale, Math.min(maxScale, scale + diff * factor));
		}
	}

	/**
	 * Whether the point lies on the item as it is drawn, turned and scaled.
	 */
	public boolean isPointInROI(int x, int y) {
		double rad = Math.toRadians(-angle);
		float dx = x - centerX, dy = y - centerY;
		double localX = (dx * Math.cos(rad) - dy * Math.sin(rad)) / scale;
		double localY = (dx * Math.sin(rad) + dy * Math.cos(rad)) / scale;
		return Math.abs(localX) <= bitmap.getWidth() / 2f
				&& Math.abs(localY) <= bitmap.getHeight() / 2f;
	}

	public void addTouchPoint(TouchPoint tp) {
		pointsOfContact.add(tp);
	}

	public void removeTouchPoint(int pointerId) {
		for (int i = pointsOfContact.size() - 1; i >= 0; i--) {
			if (pointsOfContact.get(i).pointerId == pointerId) {
				pointsOfContact.remove(i);
			}
		}
	}

	public int getCountPointsOfContact() {
		return pointsOfContact.size();
	}

	public TouchPoint[] getPointsOfContact() {
		return pointsOfContact.toArray(new TouchPoint[0]);
	}

	public void refresh() {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap shown = isHighQuality ? bitmap : lowResBitmap;
		canvas.save();
		canvas.translate(centerX, centerY);
		canvas.rotate(angle);
		canvas.scale(scale, scale);
		canvas.drawBitmap(shown, -shown.getWidth() / 2f, -shown.getHeight() / 2f, null);
		if (isMarked) {
			canvas.drawRect(-shown.getWidth() / 2f, -shown.getHeight() / 2f,
					shown.getWidth() / 2f, shown.getHeight() / 2f, markPaint);
		}
		canvas.restore();
	}
}
