/*
 * Reports whether the device has an active network by asking ConnectivityManager for the active
 * NetworkInfo.
 */
package com.torleren.photo.editor.dp.maker.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckInternetConnection {

    /**
     * This field is static, so each new instance replaces the context that all instances use.
     */
    static Context _context;

    public CheckInternetConnection( Context applicationContext) {

        _context = applicationContext;

    }

    public boolean checkInterntConnection() {
        ConnectivityManager cm = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo ni = cm.getActiveNetworkInfo();
        // Any non-null active network counts as true; its connected state is not checked.
        if (ni == null) {
            return false;
        } else
            return true;
    }

}
