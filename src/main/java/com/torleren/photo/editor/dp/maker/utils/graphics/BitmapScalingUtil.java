/*
 * Decodes a picture from a uri in two passes. The first reads only the size. The second decodes
 * pixels at a power-of-two sample size chosen from the screen size. decode opens and closes its
 * own stream for each pass.
 */
package com.torleren.photo.editor.dp.maker.utils.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.io.InputStream;

public class BitmapScalingUtil {

	/**
	 * Decodes the picture behind a content or file uri, scaled down by powers of two until it
	 * fits the screen.
	 */
	public static Bitmap bitmapFromUri(Context context, Uri uri) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		decode(context, uri, options);
		// A stream that is not a picture leaves the sizes unset, and this reports it as an
		// IOException.
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			throw new IOException("Not a picture: " + uri);
		}
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		options.inSampleSize = 1;
		// Doubles the sample size while halving once more would still reach the screen's width or
		// height. For 4000x3000 on a 1080x1920 screen, 2000 ≥ 1080 gives 2; then 1000 and 750 fall
		// short, so it decodes at about 2000x1500.
		while (options.outWidth / (options.inSampleSize * 2) >= metrics.widthPixels
				|| options.outHeight / (options.inSampleSize * 2) >= metrics.heightPixels) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		Bitmap bitmap = decode(context, uri, options);
		if (bitmap == null) {
			throw new IOException("Not a picture: " + uri);
		}
		return bitmap;
	}

	private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options)
			throws IOException {
		InputStream in = context.getContentResolver().openInputStream(uri);
		// openInputStream can return null, which becomes an IOException here.
		if (in == null) {
			throw new IOException("Cannot open " + uri);
		}
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}
}
