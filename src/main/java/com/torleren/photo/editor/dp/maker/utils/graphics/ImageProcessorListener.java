/*
 * Callbacks that ImageProcessor.runCommand makes around a command, the second one with its
 * preview.
 */
package com.torleren.photo.editor.dp.maker.utils.graphics;

import android.graphics.Bitmap;

public interface ImageProcessorListener {

	void onProcessStart();

	void onProcessEnd(Bitmap result);
}
