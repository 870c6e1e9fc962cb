/*
 * Lets the user drag a rectangle over the picture held by ImageProcessor and, on OK, replaces that
 * picture with the part under the rectangle. onCreate shows the picture and wires the listeners.
 * onTouch keeps the selection and the visible crop_rect view in step with the finger. onClick maps
 * the selection from view coordinates to bitmap pixels, crops, sets the result and finishes. The
 * selection field is the state that touch and click share.
 */
package com.torleren.photo.editor.dp.maker.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torleren.photo.editor.dp.maker.utils.graphics.ImageProcessor;

/**
 * Crops ImageProcessor's picture to the rectangle that the user drags over it.
 */
public class ActivityCrop extends Activity implements OnClickListener, OnTouchListener {

	ImageView imageView;
	View cropRect;
	Bitmap bitmap;
	float startX, startY;
	/**
	 * Starts empty, so OK without a drag maps to a zero-size area that the intersect below
	 * rejects, and the picture stays as it was.
	 */
	RectF selection = new RectF();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop);
		bitmap = ImageProcessor.getInstance().getBitmap();
		imageView = (ImageView) findViewById(R.id.crop_image);
		imageView.setImageBitmap(bitmap);
		imageView.setOnTouchListener(this);
		cropRect = findViewById(R.id.crop_rect);
		findViewById(R.id.crop_ok_btn).setOnClickListener(this);
		findViewById(R.id.crop_cancel_btn).setOnClickListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Clamps the finger to the view so the selection never leaves it: on a 600 px wide view, x
		// 5000 becomes 600 and -50 becomes 0.
		float x = Math.max(0, Math.min(v.getWidth(), event.getX()));
		float y = Math.max(0, Math.min(v.getHeight(), event.getY()));
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			startX = x;
			startY = y;
		}
		// Sorting the corners lets a drag go in any direction: a start at (600,400) with the
		// finger at (300,0) gives left 300, top 0, right 600, bottom 400.
		selection.set(Math.min(startX, x), Math.min(startY, y), Math.max(startX, x),
				Math.max(startY, y));
		// The cast requires crop_rect's layout params to be FrameLayout params.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cropRect.getLayoutParams();
		params.leftMargin = (int) selection.left;
		params.topMargin = (int) selection.top;
		params.width = (int) selection.width();
		params.height = (int) selection.height();
		cropRect.setLayoutParams(params);
		cropRect.setVisibility(View.VISIBLE);
		// Consuming the event keeps MOVE and UP coming to this listener after DOWN.
		return true;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.crop_ok_btn) {
			// The rectangle is in view coordinates: the inverse of the image matrix maps it onto
			// the picture's pixels.
			Matrix inverse = new Matrix();
			imageView.getImageMatrix().invert(inverse);
			RectF mapped = new RectF();
			inverse.mapRect(mapped, selection);
			Rect area = new Rect();
			mapped.round(area);
			// intersect clips the area to the bitmap's bounds, so createBitmap gets only in-range
			// pixels. It returns false when nothing overlaps.
			if (bitmap != null && area.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
				ImageProcessor.getInstance().setBitmap(Bitmap.createBitmap(bitmap, area.left,
						area.top, area.width(), area.height()));
			}
			// OK is reported even when nothing was cropped.
			setResult(RESULT_OK);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
