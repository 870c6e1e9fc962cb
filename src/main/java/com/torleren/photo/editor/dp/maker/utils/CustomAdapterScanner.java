package com.torleren.photo.editor.dp.maker.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Hands a saved picture to the media scanner, so that galleries list it.
 */
public class CustomAdapterScanner {

	private final Context context;

	public CustomAdapterScanner(Context context) {
		this.context = context;
	}

	public void scanImage(String path) {
		MediaScannerConnection.scanFile(context, new String[] { path }, null, null);
	}
}
