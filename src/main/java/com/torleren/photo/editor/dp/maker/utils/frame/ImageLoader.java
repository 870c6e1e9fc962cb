package com.torleren.photo.editor.dp.maker.utils.frame;

import android.content.Context;

/**
 * Loader of the frame pictures. The editor creates it; the frames themselves come from the
 * drawables through ActivityDPEditor.ImageAdapter.
 */
public class ImageLoader {

	private final Context context;

	public ImageLoader(Context context) {
		this.context = context;
	}
}
