package com.torleren.photo.editor.dp.maker.utils;

import android.graphics.Bitmap;

/**
 * Carries the composed picture from the editor to the share screen.
 */
public class ShareImageFinal {

	private static Bitmap bitmap;

	public static void setBitmap(Bitmap bitmap) {
		ShareImageFinal.bitmap = bitmap;
	}

	public static Bitmap getBitmap() {
		return bitmap;
	}
}
