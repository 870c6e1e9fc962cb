/*
 * Shows the finished image and offers two ways to share it. onCreate takes the bitmap from
 * ShareImageFinal.getBitmap(), saves it once through ImageStorageSDCARD.save, and passes the saved
 * path to CustomAdapterScanner.scanImage. The stored savedImagePath is what both share buttons
 * send. Each button returns early when it is null, which means saving failed. One button sends the
 * image straight to the first installed share activity whose class name matches a fixed substring.
 * The other opens the system chooser. Pressing back asks for confirmation before the activity
 * finishes, and banner and interstitial ads load on creation.
 */
package com.torleren.photo.editor.dp.maker.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.List;

public class ActivityShare extends Activity {

    Typeface tf;
    TextView sharing_txt;
    ImageButton facebook_btn,share_others_btn;

    /**
     * Bitmap handed over through ShareImageFinal. onCreate has to set it before
     * saveFinalBitmapImage runs.
     */
    public Bitmap final_bitmap;

    /**
     * Absolute path of the saved image, or null if saving failed. Every share path checks it
     * first.
     */
    String savedImagePath;

    int  _screenWidth, _screenHeight;

    // Add AdMob Banner

    private AdView mAdMobAdView;
    InterstitialAd mAdMobInterstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagesharing);

        // Add AdMob Banner
        mAdMobAdView = (AdView) findViewById(R.id.adview_image_sharing);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mAdMobAdView.loadAd(adRequest1);

        mAdMobInterstitialAd = new InterstitialAd(this);
        mAdMobInterstitialAd.setAdUnitId(getString(R.string.full));
        AdRequest adRequest = new AdRequest.Builder().build();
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

        tf = Typeface.createFromAsset(getAssets(), "fonts/Gabriola.ttf");

        facebook_btn = (ImageButton) findViewById(R.id.facebook_id);
        share_others_btn = (ImageButton) findViewById(R.id.share_others_id);

        final_bitmap = ShareImageFinal.getBitmap();

        WindowManager mWinMg = (WindowManager) getSystemService(WINDOW_SERVICE);
        _screenHeight = mWinMg.getDefaultDisplay().getHeight();
        _screenWidth = mWinMg.getDefaultDisplay().getWidth();

        // The image is saved once, at creation, so both share buttons send the same file instead
        // of writing a new one each time.
        saveFinalBitmapImage();




        facebook_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdMobInterstitialAd.isLoaded();
                mAdMobInterstitialAd.show();
                shareFrameonfb();
            }
        });

        share_others_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mAdMobInterstitialAd.isLoaded();
                mAdMobInterstitialAd.show();
                // If nothing was saved, the button still shows the ad but shares nothing.
                if (savedImagePath == null) {
                    return;
                }
                Intent shareIt = new Intent(Intent.ACTION_SEND);
                shareIt.setType("text/plain");
                // This replaces the type set on the line above, so the intent goes out as
                // image/jpeg.
                shareIt.setType("image/jpeg");
                shareIt.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(savedImagePath)));
                shareIt.putExtra(Intent.EXTRA_TEXT, "DP Maker");
                startActivity(Intent.createChooser(shareIt, "Share via"));

            }
        });
    }

    /* Exit Dialog Box */
    public void exitDialogBox() {
        // setCancelable(false) stops back presses and outside taps from closing the dialog. Only
        // "Yes" (which finishes the activity) or "No" (which just closes the dialog) can end it.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setTitle("Done !! Why not more");
        alertDialogBuilder.setMessage("Click yes to exit!").setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                finish();
                            }
                        })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
    private void saveFinalBitmapImage() {
        savedImagePath = ImageStorageSDCARD.save(final_bitmap, ActivityShare.this);
        // On failure the user sees a toast and no scan runs. savedImagePath stays null, which
        // disables both share buttons.
        if (savedImagePath == null) {
            Toast.makeText(this, "Saving failed", Toast.LENGTH_SHORT).show();
            return;
        }

        CustomAdapterScanner adapter = new CustomAdapterScanner(ActivityShare.this);
        adapter.scanImage(savedImagePath);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so this activity closes only through the dialog's
        // "Yes".
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitDialogBox();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean instagramappInstalledOrNot() {
        boolean app_installed = false;
        // getApplicationInfo throws NameNotFoundException when no package with that name is
        // installed, and that exception is mapped to false.
        try {
            getPackageManager().getApplicationInfo("com.instagram.android", 0);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Asks the package manager for every activity that accepts this send intent. The first one
     * whose class name contains the matched substring is then started explicitly through its
     * ComponentName. If none matches, the method returns without feedback and without falling back
     * to a chooser.
     */
    void shareFrameonfb() {
        if (savedImagePath == null) {
            return;
        }
        File file = new File(savedImagePath);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.setType("image/jpeg");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Sample Photo Editor");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Sample Photo Editor");
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));

        List<ResolveInfo> activityList = getPackageManager().queryIntentActivities(shareIntent, 0);
        for (final ResolveInfo app : activityList) {
            if ((app.activityInfo.name).contains("facebook")) {
                final ActivityInfo activity = app.activityInfo;
                final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);

                shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                // setFlags replaces any flags set earlier, leaving only NEW_TASK and
                // RESET_TASK_IF_NEEDED.
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                shareIntent.setComponent(name);
                startActivity(shareIntent);
                // Stops after the first match, so only one target activity is started.
                break;
            }
        }
    }
}
