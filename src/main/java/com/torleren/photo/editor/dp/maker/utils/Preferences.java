/*
 * Wraps one private SharedPreferences file with typed getters and setters for editor settings.
 * These cover the mirror count, blur value, JPEG compression, save path and format, an ad flag, a
 * launch counter, and rate-app state. Each getter returns a fixed default while its key has never
 * been written. Each setter writes one key and commits synchronously.
 */
package com.torleren.photo.editor.dp.maker.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

public class Preferences {

	/**
	 * Name of the one file that holds every key below. Stored values are found only by these exact
	 * strings.
	 */
	String MASTER_NAME = "mysticmatrix_master";

	String RATE_THIS_APP_PREF = "rateThisAppPref";
	String RATE_THIS_APP_COUNT = "rateThisAppCount";

	/**
	 * The stored key text often differs from the field name; for example, the blur value is kept
	 * under "densitycont". Changing any of these strings makes values that were already saved
	 * unreadable.
	 */
	String NoOfMirror = "speedcont";
	String Chose_Background = "chose_back_str";
	String BlurValue = "densitycont";
	String JpegCompression = "countThisAppPref";
	String REVIW_THIS_APP_PREF = "vibrateThisAppPref";
	String fingerButton = "toast activity";
	String ImagePath = "imagepath";
	String ImageFormet = "imageformet";
	String _removeAdds = "isAddRemove";
	String CountNumber = "countnumber";

	SharedPreferences mysticMatrixPref;

	public Preferences(Context context) {
		mysticMatrixPref = context.getSharedPreferences(MASTER_NAME, Context.MODE_PRIVATE);
	}

	public int getNoOfMirror() {
		// Defaults to 2 when the key has never been written.
		return mysticMatrixPref.getInt(NoOfMirror, 2);
	}

	public void setNoOfMirror(int mirror_controler) {
		SharedPreferences.Editor prefEditor = mysticMatrixPref.edit();
		prefEditor.putInt(NoOfMirror, mirror_controler);
		prefEditor.commit();
	}

	public int getBlur_value() {
		// Defaults to 49. The setter stores any int it is given, without checking the range.
		return mysticMatrixPref.getInt(BlurValue, 49);
	}

	public void setBlur_value(int density_controler) {
		SharedPreferences.Editor prefEditor = mysticMatrixPref.edit();
		prefEditor.putInt(BlurValue, density_controler);
		prefEditor.commit();
	}

	public int getJpegCompression_value() {
		// Defaults to 40. Like the other setters, setJpegCompression_value does not check the
		// range.
		return mysticMatrixPref.getInt(JpegCompression, 40);
	}

	public void setJpegCompression_value(int compression) {
		SharedPreferences.Editor prefEditor = mysticMatrixPref.edit();
		prefEditor.putInt(JpegCompression, compression);
		prefEditor.commit();
	}

	public String getSavePath() {
		// While no path is stored, the default is the public Pictures directory, computed again on
		// each call.
		return mysticMatrixPref.getString(ImagePath,Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString());
	}

	public void setSavePath(String path) {
		SharedPreferences.Editor prefEditor = mysticMatrixPref.edit();
		prefEditor.putString(ImagePath, path);
		prefEditor.commit();
	}

	public int getSaveFormet() {
		// Defaults to 0.
		return mysticMatrixPref.getInt(ImageFormet, 0);
	}

	public void setSaveFormet(int format) {
		SharedPreferences.Editor prefEditor = mysticMatrixPref.edit();
		prefEditor.putInt(ImageFormet, format);
		prefEditor.commit();
	}

	void setadEnable(boolean bt) {
		SharedPreferences.Editor prefEditor = mysticMatrixPref.edit();
		prefEditor.putBoolean(_removeAdds, bt);
		prefEditor.commit();
	}

	boolean getaddEnable() {
		// Defaults to true while the flag has never been written.
		return mysticMatrixPref.getBoolean(_removeAdds, true);
	}





	public int getAppCount() {
		// Defaults to 0, so the first setAppCount call stores 1.
		return mysticMatrixPref.getInt(CountNumber, 0);

	}
	public void setAppCount() {
		SharedPreferences.Editor prefEditor = mysticMatrixPref.edit();
		// Reads the current count and writes it back plus one; for example, a stored 4 becomes 5.
		// The method takes no argument.
		prefEditor.putInt(CountNumber, getAppCount()+1);
		prefEditor.commit();
	}






	void setRateThisAppPref(boolean val) {
		SharedPreferences.Editor prefEditor = mysticMatrixPref.edit();
		prefEditor.putBoolean(RATE_THIS_APP_PREF, val);
		prefEditor.commit();
	}

	boolean getRateThisAppPref() {
		// Defaults to false.
		return mysticMatrixPref.getBoolean(RATE_THIS_APP_PREF, false);
	}

	void setRateAppCount(int count) {
		SharedPreferences.Editor prefEditor = mysticMatrixPref.edit();
		prefEditor.putInt(RATE_THIS_APP_COUNT, count);
		prefEditor.commit();
	}

	int getRateThisAppCount() {
		// Defaults to 0.
		return mysticMatrixPref.getInt(RATE_THIS_APP_COUNT, 0);
	}

}
