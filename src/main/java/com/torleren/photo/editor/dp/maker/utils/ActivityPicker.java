/*
 * Lets the user choose an image from the gallery or take a new photo, and passes the result as a
 * URI string to ActivityDPEditor. onCreate loads the ads, asks for camera and storage permissions,
 * and picks the temp photo file that the camera writes to and onActivityResult reads back. The two
 * buttons start a gallery pick or a capture, each with its own request code that onActivityResult
 * switches on. When the user refuses a permission for good, onRequestPermissionsResult saves a
 * flag in shared preferences. marshmallow_permissions reads that flag on the next start and shows
 * a dialog that opens the app's system settings page.
 */
package com.torleren.photo.editor.dp.maker.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

public class ActivityPicker extends Activity implements View.OnClickListener {


    /**
     * Name of the preference file that holds the permanent-refusal flag for the camera permission.
     * onRequestPermissionsResult writes it and getFromPref reads it.
     */
    public static final String CAMERA_PREF = "camera_pref" ;
    public static final String ALLOW_KEY = "ALLOWED";

    /**
     * Name of a separate preference file for the storage-permission refusal flag, read by
     * getFromPref_storage. ALLOW_KEY_STORAGE has the same key text as ALLOW_KEY, but the two flags
     * live in different files, so they do not collide.
     */
    public static final String STORAGE_PREF = "sms_pref" ;
    public static final String ALLOW_KEY_STORAGE = "ALLOWED";

    public static final String ALLOW_KEY_CALL = "ALLOWED";

    /**
     * Request code passed to every requestPermissions call in this class.
     * onRequestPermissionsResult does not check it; it acts on each permission name instead.
     */
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 100;

    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";

    /**
     * Set once in onCreate, and it must be set before takePicture or onActivityResult run, because
     * both of them read it.
     */
    private File mFileTemp;

    /**
     * Request codes that onActivityResult uses to tell a gallery result (0) from a camera result
     * (1).
     */
    private final static int ACTIVITY_PICK_IMAGE = 0;
    private final static int ACTIVITY_TAKE_PHOTO = 1;

    private ImageButton galleryButton;
    private ImageButton cameraButton;

    // Add AdMob Banner

    private AdView mAdMobAdView;
    InterstitialAd mAdMobInterstitialAd;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_picker);

        // The interstitial starts loading when the activity is created. Its listener calls show
        // when loading finishes, and again when the ad is closed or the user leaves the app
        // through it.
        mAdMobInterstitialAd = new InterstitialAd(this);
        mAdMobInterstitialAd.setAdUnitId(getString(R.string.full));
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdMobInterstitialAd.loadAd(adRequest);
        mAdMobInterstitialAd.loadAd(adRequest);
        mAdMobInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                mAdMobInterstitialAd.isLoaded();
                mAdMobInterstitialAd.show();
            }

            public void onAdFailedToLoad(int errorCode) {

            }

            public void onAdOpened() {
                mAdMobInterstitialAd.isLoaded();
            }
            public void onAdLeftApplication() {
                mAdMobInterstitialAd.isLoaded();
                mAdMobInterstitialAd.show();
            }

            public void onAdClosed() {
                mAdMobInterstitialAd.isLoaded();
                mAdMobInterstitialAd.show();
            }
        });

        // Add AdMob Banner
        mAdMobAdView = (AdView) findViewById(R.id.adview_image_picker);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mAdMobAdView.loadAd(adRequest1);


        // Runs only when SDK_INT is above LOLLIPOP (21), that is, on API 22 and higher.
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.LOLLIPOP) {
            marshmallow_permissions();
        }

        // When external storage is mounted, the temp file is temp_photo.jpg at the external
        // storage root. Otherwise it goes under getFilesDir(), which the camera app cannot write
        // to directly. In that case takePicture gives the camera
        // InternalStorageContentProvider.CONTENT_URI instead of a file URI.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
        }
        else {
            mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
        }

        galleryButton = (ImageButton) findViewById(R.id.choose_from_sd_button);
        cameraButton = (ImageButton) findViewById(R.id.take_picture_button);

        galleryButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Both branches catch any exception and show its text in a long toast, so a failure to
        // start the picker or the camera does not reach the framework.
        switch (v.getId()) {
            case R.id.choose_from_sd_button:
                try {
                    mAdMobInterstitialAd.isLoaded();
                    mAdMobInterstitialAd.show();
                openGalleryButtonClicked();
                }
                catch (Exception e){

                    Toast.makeText(getApplicationContext(),e.toString(),Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.take_picture_button:
                try {
                    takePicture();
                }
                catch (Exception e){
                    Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
                }
                break;
        }

    }

    private void openGalleryButtonClicked() {
        // ACTION_PICK on the external images collection, narrowed to image MIME types. The result
        // returns to onActivityResult under ACTIVITY_PICK_IMAGE.
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, ACTIVITY_PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code other than RESULT_OK is ignored, for example when the user backs out of
        // the picker or the camera. In that case the editor does not open.
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case ACTIVITY_PICK_IMAGE:
                if (resultCode == RESULT_OK) {
                    // The editor gets the whole result intent written out by Intent.toUri(0), not
                    // only the data URI the intent carries.
                    String mImagePath = data.toUri(0);
                    startEditorActivity(mImagePath);
                }
                break;
            case ACTIVITY_TAKE_PHOTO:
                if (resultCode == RESULT_OK) {
                    Uri mImageCaptureUri;
                    String mImagePath;
                    mImagePath = mFileTemp.getPath();
                    mImageCaptureUri = Uri.fromFile(new File(mImagePath));
                    startEditorActivity(mImageCaptureUri.toString());
                }
                break;
        }
    }

    private void startEditorActivity(String imagePath) {
        Intent intent = new Intent(this, ActivityDPEditor.class);

        // The extra key comes from the string resource image_uri_flag, so ActivityDPEditor has to
        // read it under that same resource.
        intent.putExtra(getResources().getString(R.string.image_uri_flag), imagePath);
        startActivity(intent);
    }

    private void takePicture() {
        // EXTRA_OUTPUT tells the camera app where to write the full-size image. The catch below
        // handles devices with no app that accepts ACTION_IMAGE_CAPTURE.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri mImageCaptureUri;
        try {
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                // External storage is checked again here because it may have been removed since
                // onCreate chose mFileTemp.
                mImageCaptureUri = Uri.fromFile(mFileTemp);
            } else {
                mImageCaptureUri = InternalStorageContentProvider.CONTENT_URI;
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, ACTIVITY_TAKE_PHOTO);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    private void marshmallow_permissions() {

        // Camera and storage are checked one after the other, each on its own. For a missing
        // permission: if a permanent refusal was saved, the settings alert is shown; otherwise the
        // permission is requested. If both are missing and both flags are set, two alerts are
        // shown.
        if(ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) !=  PackageManager.PERMISSION_GRANTED ) {
            if(getFromPref(ActivityPicker.this, ActivityPicker.ALLOW_KEY)){
                showSettingsAlert();
            }
            else if(ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
                // Both rationale branches make the same request, so the rationale state does not
                // change what is asked for.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA))
                {
                    ActivityCompat.requestPermissions(ActivityPicker.this,
                            new String[]{
                                    Manifest.permission.CAMERA
                            },
                            MY_PERMISSIONS_REQUEST_CAMERA);
                }
                else
                {
                    ActivityCompat.requestPermissions(ActivityPicker.this,
                            new String[]{
                                    Manifest.permission.CAMERA
                            },
                            MY_PERMISSIONS_REQUEST_CAMERA);
                }
            }
        }
        if(ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) !=  PackageManager.PERMISSION_GRANTED ) {
            if(getFromPref_storage(ActivityPicker.this, ActivityPicker.ALLOW_KEY_STORAGE)){
                showSettingsAlert();
            }
            else if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                {
                    // The storage request also asks for CAMERA, so both permissions come back
                    // together in onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(ActivityPicker.this,
                            new String[]{
                                    Manifest.permission.CAMERA,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                            },
                            MY_PERMISSIONS_REQUEST_CAMERA);
                }
                else
                {
                    ActivityCompat.requestPermissions(ActivityPicker.this,
                            new String[]{
                                    Manifest.permission.CAMERA,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                            },
                            MY_PERMISSIONS_REQUEST_CAMERA);
                }
            }
        }

    }

    /**
     * Reads the flag from the CAMERA_PREF file. A missing key returns false, so on a fresh install
     * the permission is requested instead of showing the settings alert.
     */
    public static Boolean getFromPref(Context context, String key){
        SharedPreferences myPrefs = context.getSharedPreferences(ActivityPicker.CAMERA_PREF,
                Context.MODE_PRIVATE);
        return (myPrefs.getBoolean(key, false));
    }
    /**
     * Same lookup as getFromPref, but in the STORAGE_PREF file.
     */
    public static Boolean getFromPref_storage(Context context, String key){
        SharedPreferences myPrefs = context.getSharedPreferences(ActivityPicker.STORAGE_PREF,
                Context.MODE_PRIVATE);
        return (myPrefs.getBoolean(key, false));
    }

    /**
     * commit() writes synchronously, so the flag is already saved when the activity is created the
     * next time.
     */
    public static void saveToPreferences(Context context, String pref, String key, boolean allowed){
        SharedPreferences myPrefs = context.getSharedPreferences(pref, Context.MODE_PRIVATE);
        myPrefs.edit().putBoolean(key, allowed).commit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A refusal for good (refused, and no rationale to show any more) is recorded where
        // marshmallow_permissions reads it, so that the next start shows the settings alert.
        for (int i = 0; i < permissions.length; i++) {
            // If the request was interrupted, both arrays are empty and the loop does nothing. A
            // denial that still allows a rationale is not recorded, so the permission is requested
            // again on the next start.
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                // Only CAMERA and WRITE_EXTERNAL_STORAGE are recorded. Any other permission name
                // in the result is skipped.
                if (Manifest.permission.CAMERA.equals(permissions[i])) {
                    saveToPreferences(this, CAMERA_PREF, ALLOW_KEY, true);
                } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i])) {
                    saveToPreferences(this, STORAGE_PREF, ALLOW_KEY_STORAGE, true);
                }
            }
        }
    }

    private void showSettingsAlert(){
        AlertDialog alertDialog = new AlertDialog.Builder(ActivityPicker.this).create();
        alertDialog.setTitle("Alert");

        // Setting Dialog Message
        alertDialog.setMessage("App needs to access Permissions.");

        // "DONT ALLOW" only closes the dialog. Nothing is saved, so the alert appears again on the
        // next start while the flag stays set.
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,"DONT ALLOW", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,"SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Closes the dialog first, then opens this app's page in system settings, where
                // the user can grant the permission by hand.
                startInstalledAppDetailsActivity(ActivityPicker.this);
            }
        });

        alertDialog.show();

    }

    public static void startInstalledAppDetailsActivity(final Activity context) {
        // A null activity returns without doing anything.
        if (context == null) {
            return;
        }

        final Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The "package:" scheme followed by this app's package name selects which app's details
        // page opens.
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        // NEW_TASK runs the settings screen in its own task. NO_HISTORY removes it once the user
        // leaves it, and EXCLUDE_FROM_RECENTS keeps it out of the recent apps list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }


}
