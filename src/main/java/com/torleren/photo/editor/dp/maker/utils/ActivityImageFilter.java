/*
 * Shows ImageProcessor's picture and redraws it through a colour matrix for each filter button. OK
 * stores the preview back into ImageProcessor, and any other button cancels. original never
 * changes, and preview is what OK hands back.
 */
package com.torleren.photo.editor.dp.maker.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.torleren.photo.editor.dp.maker.utils.graphics.ImageProcessor;

/**
 * Previews a colour filter on ImageProcessor's picture, and keeps it on OK.
 */
public class ActivityImageFilter extends Activity implements OnClickListener {

	ImageView imageView;
	/**
	 * preview begins as the same object as original, so OK before any filter stores the very
	 * picture that came in.
	 */
	Bitmap original, preview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_filter);
		original = preview = ImageProcessor.getInstance().getBitmap();
		imageView = (ImageView) findViewById(R.id.filter_image);
		imageView.setImageBitmap(original);
		int[] buttons = { R.id.filter_grey_btn, R.id.filter_sepia_btn, R.id.filter_negative_btn,
				R.id.filter_ok_btn, R.id.filter_cancel_btn };
		for (int id : buttons) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// A fresh identity matrix for each click, which the filter cases below replace.
		ColorMatrix matrix = new ColorMatrix();
		switch (v.getId()) {
		case R.id.filter_grey_btn:
			// Saturation 0 gives every pixel equal red, green and blue.
			matrix.setSaturation(0);
			break;
		case R.id.filter_sepia_btn:
			matrix.set(new float[] { 0.393f, 0.769f, 0.189f, 0, 0, 0.349f, 0.686f, 0.168f, 0, 0,
					0.272f, 0.534f, 0.131f, 0, 0, 0, 0, 0, 1, 0 });
			break;
		case R.id.filter_negative_btn:
			// Each colour channel becomes 255 minus itself, and alpha passes unchanged.
			matrix.set(new float[] { -1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0,
					0, 1, 0 });
			break;
		case R.id.filter_ok_btn:
			ImageProcessor.getInstance().setBitmap(preview);
			setResult(RESULT_OK);
			finish();
			return;
		// Reached by the cancel button and by any other registered id not handled above.
		default:
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		// With no picture there is nothing to draw, and preview stays null.
		if (original == null) {
			return;
		}
		// Each filter starts from the picture as it came, so filters don't stack.
		preview = Bitmap.createBitmap(original.getWidth(), original.getHeight(),
				Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		new Canvas(preview).drawBitmap(original, 0, 0, paint);
		imageView.setImageBitmap(preview);
	}
}
