/*
 * Robolectric tests, with native graphics, of the crop and effect screens as started from the
 * editor. Each test opens the editor on a 600x400 picture whose left half is colour L and right
 * half R_. start clicks an editor button and builds the activity it launched. end clicks a closing
 * button, checks its result code, returns the result to the editor and checks that the editor
 * shows ImageProcessor's kept picture.
 */
package com.torleren.photo.editor.dp.maker.utils;

import static android.app.Activity.*;
import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.*;
import android.widget.ImageView;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropFilterTest {
    /**
     * Two distinct colours, so a crop can be told apart by which half it kept.
     */
    static final int L = 0xFFC83C14, R_ = 0xFF145AD2;
    ActivityDPEditor ed;

    @Before
    public void openEditor() {
        Bitmap pic = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        pic.eraseColor(L);
        // Columns 300 to 599 take the second colour.
        for (int x = 300; x < 600; x++) for (int y = 0; y < 400; y++) pic.setPixel(x, y, R_);
        var out = new java.io.ByteArrayOutputStream();
        pic.compress(Bitmap.CompressFormat.PNG, 100, out);
        // The editor receives the picture as PNG bytes under the "image" extra.
        ed = Robolectric.buildActivity(ActivityDPEditor.class, new Intent().putExtra("image", out.toByteArray())).setup().get();
        idle();
    }

    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    <T extends Activity> T start(int button, Class<T> type) {
        ed.findViewById(button).performClick();
        var next = shadowOf(ed).getNextStartedActivityForResult();
        // Both screens must be started for a result with the editor's EDITOR_FUNCTION code.
        assertEquals(ActivityDPEditor.EDITOR_FUNCTION, next.requestCode);
        assertEquals(type.getName(), next.intent.getComponent().getClassName());
        T a = Robolectric.buildActivity(type, next.intent).setup().get();
        idle();
        return a;
    }

    ActivityCrop crop() { return start(R.id.cropImageBtn, ActivityCrop.class); }

    ActivityImageFilter effect() { return start(R.id.EffectImageBtn, ActivityImageFilter.class); }

    static <T extends Activity> T click(T a, int id) {
        a.findViewById(id).performClick();
        return a;
    }

    Bitmap end(Activity a, int button, int code) {
        click(a, button);
        assertEquals(code, shadowOf(a).getResultCode());
        // The screen's own intent is the one the editor started, so the shadow matches it to the
        // pending request.
        shadowOf(ed).receiveResult(a.getIntent(), code, null);
        Bitmap b = shown(ed, R.id.image_view);
        // Same object, not merely equal pixels.
        assertSame(b, com.torleren.photo.editor.dp.maker.utils.graphics.ImageProcessor.getInstance().getBitmap());
        return b;
    }

    static Bitmap shown(Activity a, int id) {
        return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
    }

    static void touch(View v, int a, float x, float y) {
        v.dispatchTouchEvent(obtain(0, 0, a, x, y, 0));
    }

    static int[] px(Bitmap b) {
        int w = b.getWidth(), h = b.getHeight(), p[] = new int[w * h];
        b.getPixels(p, 0, w, 0, 0, w, h);
        return p;
    }

    /**
     * Idles first so the new layout params take effect. The tolerance of 1 absorbs the int
     * truncation in onTouch.
     */
    static void drawn(Activity c, int left, int width) {
        idle();
        View r = c.findViewById(R.id.crop_rect);
        assertEquals(View.VISIBLE, r.getVisibility());
        assertEquals(left, r.getLeft(), 1);
        assertEquals(width, r.getWidth(), 1);
    }

    static void half(Bitmap b, int colour) {
        // Three pixels of slack absorb rounding when the view rectangle is mapped back to the
        // picture.
        assertEquals(300, b.getWidth(), 3);
        assertEquals(400, b.getHeight());
        for (int p : px(b)) assertEquals(colour, p);
    }

    @Test // Crop, drag over the left half, OK: left half shown; Crop, Cancel: kept.
    public void cropThenCancel() {
        var c = crop();
        View v = c.findViewById(R.id.crop_image);
        int w = v.getWidth(), h = v.getHeight();
        touch(v, ACTION_DOWN, 0, 0);
        touch(v, ACTION_MOVE, w / 4f, h / 2f);
        drawn(c, 0, w / 4);
        // UP at (w/2, h) ends the selection at the left half of the view, which the test expects
        // to map onto the picture's left half.
        touch(v, ACTION_UP, w / 2f, h);
        Bitmap b = end(c, R.id.crop_ok_btn, RESULT_OK);
        half(b, L);
        c = crop();
        touch(v = c.findViewById(R.id.crop_image), ACTION_DOWN, 0, 0);
        touch(v, ACTION_UP, w / 4f, h);
        // A cancelled crop leaves the editor on the same bitmap object.
        assertSame(b, end(c, R.id.crop_cancel_btn, RESULT_CANCELED));
    }

    @Test // Crop: OK with no drag keeps it; a drag up-left from past the corner: right half.
    public void cropBranches() {
        // OK with no drag keeps the very same bitmap.
        assertSame(shown(ed, R.id.image_view), end(crop(), R.id.crop_ok_btn, RESULT_OK));
        var c = crop();
        View v = c.findViewById(R.id.crop_image);
        // DOWN clamps to the view's far corner and y = -50 on UP clamps to 0, so the selection
        // runs from half the width to the right edge over the full height.
        touch(v, ACTION_DOWN, 5000, 5000);
        touch(v, ACTION_UP, v.getWidth() / 2f, -50);
        drawn(c, v.getWidth() / 2, v.getWidth() / 2);
        half(end(c, R.id.crop_ok_btn, RESULT_OK), R_);
    }

    @Test // Effect, grey, OK: grey shown; Effect, sepia, Cancel: kept.
    public void greyThenCancel() {
        Bitmap b = end(click(effect(), R.id.filter_grey_btn), R.id.filter_ok_btn, RESULT_OK);
        // Multiplying red by 0x10101 copies it into green and blue, so each pixel must have equal
        // channels.
        for (int p : px(b)) assertEquals(Color.red(p) * 0x10101, p & 0xFFFFFF);
        // The two halves still differ after greying.
        assertNotEquals(b.getPixel(0, 0), b.getPixel(599, 0));
        assertSame(b, end(click(effect(), R.id.filter_sepia_btn), R.id.filter_cancel_btn, RESULT_CANCELED));
    }

    @Test // Effect: filters preview and don't stack; OK with no filter keeps it.
    public void filterBranches() {
        var f = click(effect(), R.id.filter_sepia_btn);
        int[] sepia = px(shown(f, R.id.filter_image));
        // Negative and then sepia again must give back the first sepia pixels, showing that each
        // filter starts from the incoming picture.
        click(click(f, R.id.filter_negative_btn), R.id.filter_sepia_btn);
        Bitmap s = end(f, R.id.filter_ok_btn, RESULT_OK);
        assertArrayEquals(sepia, px(s));
        // OK without picking a filter returns the same object.
        assertSame(s, end(effect(), R.id.filter_ok_btn, RESULT_OK));
    }
}
