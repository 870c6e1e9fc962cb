/*
 * Robolectric tests with native graphics that drive the editor and share screens through button
 * clicks. Results are read from shadowed Android state: files in the public Pictures folder,
 * media-scanner paths, toasts, started intents and a recorded wallpaper bitmap. editor() builds an
 * editor from a blank PNG, and share() goes one step further to the share screen. next() takes
 * started intents off a queue one at a time. idle() drains the main looper so that posted work has
 * run before each assertion.
 */
package com.torleren.photo.editor.dp.maker.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.graphics.*;
import android.os.*;
import android.view.*;
import java.io.*;
import java.nio.file.Files;
import java.util.stream.IntStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveShareTest {
    Application app = RuntimeEnvironment.getApplication();
    /**
     * save and shareBtn count every file here, so the folder must hold only what the test itself
     * wrote.
     */
    File pics = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

    /**
     * Encodes a blank 60x40 bitmap as PNG and passes the bytes as the "image" extra. setup() runs
     * the activity through to resumed, and idle() then runs posted work so views have their sizes
     * before tests read them.
     */
    ActivityDPEditor editor() {
        Bitmap pic = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        pic.compress(Bitmap.CompressFormat.PNG, 100, b);
        Intent i = new Intent(app, ActivityDPEditor.class).putExtra("image", b.toByteArray());
        ActivityDPEditor a = Robolectric.buildActivity(ActivityDPEditor.class, i).setup().get();
        idle();
        return a;
    }

    ActivityShare share() {
        // Robolectric records the share intent instead of launching it, so the share screen is
        // built by hand from that intent.
        editor().findViewById(R.id.share_btn_id).performClick();
        return Robolectric.buildActivity(ActivityShare.class, next()).setup().get();
    }

    /**
     * Each call removes one intent from the started-activity queue; null means nothing (more) was
     * started.
     */
    Intent next() { return shadowOf(app).getNextStartedActivity(); }

    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /**
     * With inJustDecodeBounds set, decoding fills only outWidth, outHeight and outMimeType and
     * allocates no pixels, which is enough to check a saved file's format and size.
     */
    static BitmapFactory.Options bounds(File f) throws IOException {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        byte[] b = Files.readAllBytes(f.toPath());
        BitmapFactory.decodeByteArray(b, 0, b.length, o);
        return o;
    }

    // ShadowWallpaperManager can't load on this SDK 35 jar (no WallpaperDescription).
    @Implements(WallpaperManager.class)
    public static class Wall {
        /**
         * Static so the test can read the bitmap after the activity passes it to the shadow; it
         * stays null unless setBitmap ran.
         */
        static Bitmap set;
        @Implementation
        protected int setBitmap(Bitmap b, Rect r, boolean k, int w) { set = b; return 1; }
    }

    // Save twice: two new JPEGs of the layout's size in Pictures, scanned, toasted. A failed save
    // says so, and its share screen shares nothing.
    @Test
    public void save() throws IOException {
        ActivityDPEditor a = editor();
        View outer = a.findViewById(R.id.outer_layout_id);
        a.findViewById(R.id.save_btn_id).performClick();
        // Two clicks must give two separate files, so a second save must not overwrite the first.
        a.findViewById(R.id.save_btn_id).performClick();
        File[] files = pics.listFiles();
        assertEquals(2, files.length);
        for (File f : files) {
            BitmapFactory.Options o = bounds(f);
            assertEquals("image/jpeg", o.outMimeType);
            // The saved image has the outer layout's pixel size, so the capture is of that view at
            // 1:1.
            assertEquals(outer.getWidth(), o.outWidth);
            assertEquals(outer.getHeight(), o.outHeight);
            assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(f.getPath()));
        }
        assertEquals("Saving...", ShadowToast.getTextOfLatestToast());
        // Pointing the save path at an existing file leaves no usable folder, so the next save
        // fails; preferences() shows save returning null in this case.
        new Preferences(app).setSavePath(files[0].getPath());
        a.findViewById(R.id.save_btn_id).performClick();
        assertEquals("Saving failed", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.share_btn_id).performClick();
        // This next() takes the share-screen intent, so the null at the end covers only the two
        // share buttons.
        ActivityShare s = Robolectric.buildActivity(ActivityShare.class, next()).setup().get();
        s.findViewById(R.id.share_others_id).performClick();
        s.findViewById(R.id.facebook_id).performClick();
        assertNull(next());
    }

    // Set as wallpaper: the capture stretched to the screen, toasted.
    @Test
    @Config(shadows = Wall.class)
    public void wallpaper() {
        editor().findViewById(R.id.setaswallpaper_btn_id).performClick();
        android.util.DisplayMetrics m = app.getResources().getDisplayMetrics();
        // Width and height both equal the display metrics, so the capture was stretched to the
        // screen rather than kept at the layout's size.
        assertEquals(m.widthPixels, Wall.set.getWidth());
        assertEquals(m.heightPixels, Wall.set.getHeight());
        assertEquals("Wallpaper Changed...", ShadowToast.getTextOfLatestToast());
    }

    // Share opens the share screen, which saves and scans the capture; the editor closes.
    @Test
    public void shareBtn() {
        ActivityDPEditor a = editor();
        a.findViewById(R.id.share_btn_id).performClick();
        Intent i = next();
        assertEquals(ActivityShare.class.getName(), i.getComponent().getClassName());
        // The editor finishes as soon as it starts the share screen.
        assertTrue(a.isFinishing());
        // Building the share screen is what writes and scans the file; before this the editor
        // alone has saved nothing.
        Robolectric.buildActivity(ActivityShare.class, i).setup();
        File[] files = pics.listFiles();
        assertEquals(1, files.length);
        // Exact set equality: the one file was scanned and nothing else was.
        assertEquals(java.util.Set.of(files[0].getPath()), ShadowMediaScannerConnection.getSavedPaths());
    }

    // Facebook does nothing without a facebook app, and sends the image to one when installed.
    @Test
    public void facebook() {
        ActivityShare s = share();
        s.findViewById(R.id.facebook_id).performClick();
        // With no activity resolving the send intent, the click starts nothing.
        assertNull(next());
        ResolveInfo ri = new ResolveInfo();
        ActivityInfo ai = ri.activityInfo = new ActivityInfo();
        ai.name = "com.facebook.composer.ShareActivity";
        ai.packageName = "com.facebook.katana";
        ai.applicationInfo = new ApplicationInfo();
        ai.applicationInfo.packageName = ai.packageName;
        // Registers an activity in another package that resolves an image/jpeg send intent, so the
        // share screen now finds a target.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("image/jpeg"), ri);
        s.findViewById(R.id.facebook_id).performClick();
        Intent i = next();
        assertEquals(new ComponentName(ai.packageName, ai.name), i.getComponent());
        // The stream extra is the saved JPEG's URI.
        assertTrue(i.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(".jpg"));
    }

    // Share others opens the "Share via" chooser carrying the saved image.
    @Test
    public void shareOthers() {
        share().findViewById(R.id.share_others_id).performClick();
        Intent c = next();
        assertEquals(Intent.ACTION_CHOOSER, c.getAction());
        assertEquals("Share via", c.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent in = c.getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser wraps the send intent, whose stream is the file URI of the single file in
        // Pictures.
        assertEquals(android.net.Uri.fromFile(pics.listFiles()[0]), in.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /**
     * Negative must come first: after Positive the activity is finishing and a second pass could
     * not show the dialog. Each pass sends a full back key down and up, then checks that the
     * dialog shows and the activity is still open before a button is clicked.
     */
    void backNoThenYes(Activity a) {
        for (int which : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            idle();
            AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(d.isShowing());
            assertFalse(a.isFinishing());
            d.getButton(which).performClick();
            idle();
            assertEquals(which == DialogInterface.BUTTON_POSITIVE, a.isFinishing());
        }
    }

    // Back in the editor and the share screen asks first: No stays, Yes closes.
    @Test
    public void back() {
        backNoThenYes(editor());
        backNoThenYes(share());
    }

    // The connection check follows the active network.
    @Test
    public void internet() {
        CheckInternetConnection c = new CheckInternetConnection(app);
        // The default Robolectric connectivity state has an active network, so the check passes
        // before it is cleared.
        assertTrue(c.checkInterntConnection());
        shadowOf((android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        assertFalse(c.checkInterntConnection());
    }

    // Stored preferences drive saves: JPEG quality, PNG format, folder made, unwritable folder gives null.
    @Test
    public void preferences() throws IOException {
        // A 64x64 bitmap whose pixels change sharply from one to the next, so JPEG size depends
        // strongly on quality.
        Bitmap n = Bitmap.createBitmap(IntStream.range(0, 4096).map(i -> i * i * 7919).toArray(), 64, 64, Bitmap.Config.ARGB_8888);
        new Preferences(app).setJpegCompression_value(1);
        long low = new File(ImageStorageSDCARD.save(n, app)).length();
        new Preferences(app).setJpegCompression_value(100);
        // Quality 100 must give a file more than twice the size of quality 1.
        assertTrue(low * 2 < new File(ImageStorageSDCARD.save(n, app)).length());
        File dir = new File(app.getCacheDir(), "a/b");
        // Format 1 selects PNG, as the MIME check below confirms.
        new Preferences(app).setSaveFormet(1);
        // The nested folder does not exist yet; the save must create it.
        new Preferences(app).setSavePath(dir.getPath());
        File p = new File(ImageStorageSDCARD.save(n, app));
        assertEquals(dir, p.getParentFile());
        assertEquals("image/png", bounds(p).outMimeType);
        new Preferences(app).setSavePath(p.getPath());
        // A save path that is a regular file makes save return null.
        assertNull(ImageStorageSDCARD.save(n, app));
    }
}
