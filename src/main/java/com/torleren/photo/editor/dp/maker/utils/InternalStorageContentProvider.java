/*
 * Content provider whose only working call, openFile, opens TEMP_PHOTO_FILE_NAME in the app's
 * files directory, whatever the uri. getType always answers image/jpeg. query and insert return
 * null, and delete and update report zero rows.
 */
package com.torleren.photo.editor.dp.maker.utils;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Opens the app's own temp_photo.jpg for the camera app to write when external storage is not
 * mounted.
 */
public class InternalStorageContentProvider extends ContentProvider {

	public static final Uri CONTENT_URI = Uri
			.parse("content://com.torleren.photo.editor.dp.maker.utils.provider/");

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		File file = new File(getContext().getFilesDir(), ActivityPicker.TEMP_PHOTO_FILE_NAME);
		// parseMode turns the caller's mode string into flags. Mode "w" creates or truncates the
		// file, so each writer starts from an empty file.
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
