package com.torleren.photo.editor.dp.maker.utils.graphics;

import android.content.Context;
import android.graphics.Bitmap;

import com.torleren.photo.editor.dp.maker.utils.RotateCommand;

/**
 * Holds the picture being edited for every screen of the editor. A command works on the kept
 * picture and gives a preview; save() keeps the last preview.
 */
public class ImageProcessor {

	private static ImageProcessor instance;

	private Bitmap bitmap;
	private Bitmap preview;
	private Context context;
	private ImageProcessorListener listener;

	public static synchronized ImageProcessor getInstance() {
		if (instance == null) {
			instance = new ImageProcessor();
		}
		return instance;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		preview = bitmap;
	}

	/**
	 * Returns the kept picture; a preview that was not saved is dropped, since whoever shows the
	 * kept picture leaves the preview behind.
	 */
	public Bitmap getBitmap() {
		preview = bitmap;
		return bitmap;
	}

	public void setApplicationCotnext(Context context) {
		this.context = context;
	}

	public void setProcessListener(ImageProcessorListener listener) {
		this.listener = listener;
	}

	public void runCommand(RotateCommand command) {
		listener.onProcessStart();
		preview = command.process(bitmap);
		listener.onProcessEnd(preview);
	}

	public void save() {
		bitmap = preview;
	}
}
