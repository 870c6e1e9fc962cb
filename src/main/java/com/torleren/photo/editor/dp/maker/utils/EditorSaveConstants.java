/*
 * Two different int codes, 0 and 1, named for restoring the saved bitmap or the preview bitmap.
 */
package com.torleren.photo.editor.dp.maker.utils;

public class EditorSaveConstants {
	public static final int RESTORE_SAVED_BITMAP = 0;
	public static final int RESTORE_PREVIEW_BITMAP = 1;
}
