/*
 * Tests the editor's text and sticker overlays through dialogs, clicks and synthetic touches.
 * open() resets the editor's static colour and typeface, builds the editor from a 300x200 PNG and
 * adds "Hello" through the text button and its dialog. It then waits out the fade, keeps the first
 * child of stikerparent as p, and stores in c a point inside p. Touches reach the overlays through
 * the parent of stikerparent via t(), or through the decor view via tapBottom() so that normal hit
 * testing applies. Dialogs are always read back as the latest one ShadowDialog saw.
 */
package com.torleren.photo.editor.dp.maker.utils;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.*;
import android.os.Looper;
import android.view.*;
import android.view.animation.AlphaAnimation;
import android.widget.*;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Arrays;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextStickerTest {
    ActivityDPEditor a;
    RotatingTextView p;
    /**
     * The x and y of a point on the diagonal inside p's region; tests touch there to pick p.
     */
    int c;

    /**
     * Advances the main looper clock by ms and runs tasks that come due; idle(0) runs only what is
     * due now.
     */
    void idle(int ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    void click(int id) { a.findViewById(id).performClick(); idle(0); }

    /**
     * Assumes the latest dialog is the text-entry dialog.
     */
    void enter(String s) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.show_textonimage_id)).setText(s);
        d.findViewById(R.id.select_okbtn_id).performClick();
    }

    /**
     * Taps 20 px from the view's left edge and 2 px above its bottom, in window coordinates. For
     * example, a view at (0,400) that is 50 tall is tapped at (20,448).
     */
    void tapBottom(int id) {
        idle(100);
        View v = a.findViewById(id), d = a.getWindow().getDecorView();
        int[] o = new int[2];
        v.getLocationInWindow(o);
        d.dispatchTouchEvent(ev(ACTION_DOWN, o[0] + 20, o[1] + v.getHeight() - 2));
        d.dispatchTouchEvent(ev(ACTION_UP, o[0] + 20, o[1] + v.getHeight() - 2));
        idle(0);
    }

    boolean in(int x, int y) { return p.isPointInROI(x, y); }

    /**
     * Walks the diagonal from (100,100) to the first point inside p's region (s) and on to the
     * first point past it (e), then returns the midpoint; s=120 and e=180 give 150. It never ends
     * if the diagonal misses the region.
     */
    int mid() { int s = 100; while (!in(s, s)) s++; int e = s; while (in(e, e)) e++; return (s + e) / 2; }

    Bitmap shot(View v) { Bitmap b = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888); v.draw(new Canvas(b)); return b; }

    /**
     * 500x500 gives 250000 pixels; the colour must match exactly, alpha included.
     */
    boolean has(Bitmap b, int col) { int[] px = new int[250000]; b.getPixels(px, 0, 500, 0, 0, 500, 500); return Arrays.stream(px).anyMatch(i -> i == col); }

    /**
     * Takes x,y pairs, one per pointer, with pointer ids 0..n-1. The event and down times are 0,
     * and the source is a touchscreen.
     */
    MotionEvent ev(int action, int... xy) {
        int n = xy.length / 2;
        PointerProperties[] pp = new PointerProperties[n];
        PointerCoords[] pc = new PointerCoords[n];
        for (int i = 0; i < n; i++) {
            pp[i] = new PointerProperties(); pp[i].id = i;
            pc[i] = new PointerCoords(); pc[i].x = xy[2 * i]; pc[i].y = xy[2 * i + 1];
        }
        return obtain(0, 0, action, n, pp, pc, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    void t(int action, int... xy) { ((View) ActivityDPEditor.stikerparent.getParent()).dispatchTouchEvent(ev(action, xy)); }

    /**
     * Puts the pointer index into the action's index bits; ptr(ACTION_POINTER_DOWN, 1) is 5 | 1<<8
     * = 261.
     */
    static int ptr(int action, int i) { return action | i << ACTION_POINTER_INDEX_SHIFT; }

    @Before
    public void open() {
        // These statics outlive each test, so they are reset before every editor is built.
        ActivityDPEditor.color = Color.WHITE;
        ActivityDPEditor.tf = null;
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, b);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ActivityDPEditor.class).putExtra("image", b.toByteArray());
        a = Robolectric.buildActivity(ActivityDPEditor.class, i).setup().get();
        idle(0);
        click(R.id.textImageBtn);
        enter("Hello");
        // Waits out the text's appearance before reading its region.
        idle(1000);
        p = (RotatingTextView) ActivityDPEditor.stikerparent.getChildAt(0);
        c = mid();
    }

    @Test
    public void textAddsHelloOverPictureAndEmptyEntryAddsNothing() {
        assertEquals("Hello", p.str);
        assertTrue(p.isShown() && has(shot(p), Color.WHITE));
        click(R.id.textone_btn_id);
        enter("");
        // An empty entry adds no second child.
        assertEquals(1, ActivityDPEditor.stikerparent.getChildCount());
    }

    @Test
    public void fontSetsChosenTypefaceOnTouchedItem() {
        // A tap on c makes p the touched item that the font, colour and edit buttons act on.
        t(ACTION_DOWN, c, c); t(ACTION_UP, c, c);
        Bitmap before = shot(p);
        click(R.id.texttwo_btn_id);
        Dialog d = ShadowDialog.getLatestDialog();
        ListView l = d.findViewById(R.id.show_text_fonts_id);
        assertEquals(8, l.getAdapter().getCount());
        l.performItemClick(null, 6, 6);
        assertFalse(d.isShowing());
        assertFalse(before.sameAs(shot(p)));
        ActivityDPEditor.tf = Typeface.createFromAsset(a.getAssets(), "fonts/Cupid.ttf");
        // A fresh view drawn with Cupid.ttf matches p exactly, so list position 6 is that font.
        assertTrue(shot(new RotatingTextView(a, "Hello", 0, c, 3, false)).sameAs(shot(p)));
    }

    @Test
    public void colourOkRecoloursTouchedItem() {
        t(ACTION_DOWN, c, c); t(ACTION_UP, c, c);
        click(R.id.textthree_btn_id);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // The custom layout's first child holds the seek bars; setting the third to 0 and the
        // fourth to 255 must give pure green once OK is clicked.
        ViewGroup s = (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.custom)).getChildAt(0);
        ((SeekBar) s.getChildAt(2)).setProgress(0);
        ((SeekBar) s.getChildAt(3)).setProgress(255);
        assertFalse(has(shot(p), Color.GREEN));
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(has(shot(p), Color.GREEN));
    }

    @Test
    public void editChangesTouchedText() {
        t(ACTION_DOWN, c, c); t(ACTION_UP, c, c);
        click(R.id.textfour_btn_id);
        assertEquals("Hello", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.show_textonimage_id)).getText().toString());
        enter("Bye");
        assertEquals("Bye", p.str);
    }

    @Test
    public void longPressAsksAndYesDeletes() {
        t(ACTION_DOWN, c, c);
        // Holding the press for a second brings up the delete prompt.
        idle(1000);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to Delete Text ?", shadowOf(d).getMessage().toString());
        t(ACTION_UP, c, c);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(0, ActivityDPEditor.stikerparent.getChildCount());
    }

    @Test
    public void selectClosesPanelAndCancelAlsoRemovesTopText() {
        tapBottom(R.id.above_selectbtn_id);
        // Select removes the text panel from the hierarchy and shows the bottom buttons.
        assertNull(a.findViewById(R.id.textone_btn_id));
        assertEquals(View.VISIBLE, a.findViewById(R.id.buttonLayout).getVisibility());
        t(ACTION_DOWN, c, c); t(ACTION_MOVE, c, c + 40); t(ACTION_UP, c, c + 40);
        // After a 40 px drag, (c,c) is still inside p.
        assertTrue(in(c, c));
        click(R.id.textImageBtn);
        enter("Two");
        tapBottom(R.id.above_cancelbtn_id);
        assertNull(a.findViewById(R.id.textone_btn_id));
        assertEquals(View.VISIBLE, a.findViewById(R.id.aboveLayout).getVisibility());
        // Cancel removes only the newest text, "Two", and leaves p.
        assertEquals(1, ActivityDPEditor.stikerparent.getChildCount());
        assertSame(p, ActivityDPEditor.stikerparent.getChildAt(0));
    }

    @Test
    public void stickerFadesInAndHandlersMoveIt() {
        a.addDrawableToParent(R.drawable.cover_one);
        // The sticker becomes the second child, after p.
        Photograph s = (Photograph) ActivityDPEditor.stikerparent.getChildAt(1);
        assertTrue(s.getAnimation() instanceof AlphaAnimation);
        idle(1000);
        assertFalse(s.isPointInROI(230, 230));
        // Calling the handlers directly, a drag from (150,150) to (250,250) must move the sticker
        // over (230,230) and off (150,150).
        a.handleActionDown(0, 0, ev(ACTION_DOWN, 150, 150));
        a.handleActionMove(1, ev(ACTION_MOVE, 250, 250));
        a.handleActionUp(0, 0, ev(ACTION_UP, 250, 250));
        assertTrue(s.isPointInROI(230, 230) && !s.isPointInROI(150, 150));
    }

    @Test
    public void touchRulesFadeScrubMoveScaleTurnLock() {
        click(R.id.textone_btn_id);
        enter("Two");
        p = (RotatingTextView) ActivityDPEditor.stikerparent.getChildAt(1);
        // q is the diagonal midpoint for the new text; e becomes the first y below it on column q,
        // and y is 28 px below q.
        int q = mid(), e = q, y = q + 28, x = q;
        while (in(q, e)) e++;
        t(ACTION_DOWN, q, q); t(ACTION_MOVE, q, q + 30);
        // A drag during the first second leaves the text in place.
        assertFalse(in(q, e));
        idle(1000);
        t(ACTION_MOVE, q, q + 30); t(ACTION_UP, q, q + 30);
        t(ACTION_DOWN, q, q); t(ACTION_MOVE, q, q + 2);
        // A 2 px move does not yet move the text.
        assertFalse(in(q, e));
        t(ACTION_MOVE, q, y); t(ACTION_UP, q, y);
        // A drag of 28 px down now moves it, so (q,e) falls inside.
        assertTrue(in(q, e));
        while (in(x, y)) x++;
        t(ACTION_DOWN, q, y); t(ptr(ACTION_POINTER_DOWN, 1), q, y, q + 10, y);
        t(ACTION_MOVE, q, y, q + 110, y);
        // Spreading a second finger from 10 to 110 px apart grows the text past its right edge x
        // without turning it.
        assertTrue(in(x + 5, y) && p.getAngle() == 0);
        t(ACTION_MOVE, q, y, q + 110, y + 60);
        // Dropping the second finger 60 px over a 110 px span tilts the line by about 28 degrees,
        // so the angle passes 20.
        assertTrue(p.getAngle() > 20);
        t(ptr(ACTION_POINTER_UP, 1), q, y, q + 110, y + 60); t(ACTION_UP, q, y);
        t(ACTION_DOWN, q, y); t(ptr(ACTION_POINTER_DOWN, 1), q, y, q + 4, y);
        t(ptr(ACTION_POINTER_DOWN, 2), q, y, q + 4, y, q - 4, y);
        t(ptr(ACTION_POINTER_UP, 2), q, y, q + 4, y, q - 4, y); t(ptr(ACTION_POINTER_UP, 1), q, y, q + 4, y);
        t(ACTION_MOVE, q, y + 100); t(ACTION_UP, q, y + 100);
        // After a three-finger press and release, a 100 px one-finger drag must leave (q,y) inside
        // the text.
        assertTrue(in(q, y));
    }
}
