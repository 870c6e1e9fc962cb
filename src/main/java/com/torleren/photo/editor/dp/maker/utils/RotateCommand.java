package com.torleren.photo.editor.dp.maker.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Turns a picture clockwise by its angle in degrees.
 */
public class RotateCommand {

	private int angle;

	public void setAngle(int angle) {
		this.angle = angle;
	}

	public Bitmap process(Bitmap source) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix,
				true);
	}
}
