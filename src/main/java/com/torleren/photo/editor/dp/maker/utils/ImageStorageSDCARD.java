package com.torleren.photo.editor.dp.maker.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes pictures into the save folder and format that Preferences hold.
 */
public class ImageStorageSDCARD {

	/**
	 * Saves the picture under a new file name and returns the file's path, or null when it can't
	 * be written.
	 */
	public static String save(Bitmap bitmap, Context context) {
		Preferences preferences = new Preferences(context);
		boolean jpeg = preferences.getSaveFormet() == 0;
		File folder = new File(preferences.getSavePath());
		folder.mkdirs();
		try {
			File file = File.createTempFile("DP_", jpeg ? ".jpg" : ".png", folder);
			FileOutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(jpeg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG,
						preferences.getJpegCompression_value(), out);
			} finally {
				out.close();
			}
			return file.getPath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
