/*
 * Robolectric test of the editor's frame panel on a 60x40 blue picture with one red top-left
 * pixel. shown reports the picture's size and which corner is red, so each turn can be checked as
 * text. The test picks a frame, drags and turns the picture, and confirms with OK. It then turns,
 * picks another frame, drags and cancels, expecting all three to be restored. Last, it reopens the
 * panel twice to show that only confirmed turns persist.
 */
package com.torleren.photo.editor.dp.maker.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FramesTest {

    ActivityDPEditor editor;

    /** Where the red corner of the shown picture lies: 0 top left, 1 top right, 2 bottom right, 3 bottom left. */
    String shown() {
        Bitmap b = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.image_view)).getDrawable()).getBitmap();
        // Listed clockwise, so a right turn raises the red corner's index by one, modulo 4.
        int[][] corners = {{0, 0}, {b.getWidth() - 1, 0}, {b.getWidth() - 1, b.getHeight() - 1}, {0, b.getHeight() - 1}};
        for (int i = 0; i < 4; i++) {
            if (b.getPixel(corners[i][0], corners[i][1]) == Color.RED) {
                return b.getWidth() + "x" + b.getHeight() + " red " + i;
            }
        }
        return "no red corner";
    }

    void click(int id) {
        editor.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        editor.findViewById(R.id.image_view).dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void framesDragAndRotation() {
        Bitmap picture = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        picture.setPixel(0, 0, Color.RED);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDPEditor.class)
                .putExtra("image", bytes.toByteArray());
        editor = Robolectric.buildActivity(ActivityDPEditor.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ImageView frame = editor.findViewById(R.id.frame_id);
        // Held so later checks read the picture's margins as the editor changes them.
        RelativeLayout.LayoutParams margins = (RelativeLayout.LayoutParams) editor.findViewById(R.id.image_view).getLayoutParams();

        click(R.id.frameImageBtn);
        Gallery gallery = editor.findViewById(R.id.frame_gallery);
        // Eight frames, of which position 2 is cover_three.
        assertEquals(8, gallery.getAdapter().getCount());
        gallery.performItemClick(null, 2, 2);
        assertEquals(R.drawable.cover_three, shadowOf(frame.getBackground()).getCreatedFromResId());
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_MOVE, 130, 120);
        // The drag of (30, 20), from (100, 100) to (130, 120), becomes the margins.
        assertEquals(30, margins.leftMargin);
        assertEquals(20, margins.topMargin);
        click(R.id.rotate_right_btn_id);
        // A clockwise turn of 60x40 gives 40x60 and moves the red top-left pixel to the top right.
        assertEquals("40x60 red 1", shown());
        click(R.id.rotate_left_btn_id);
        click(R.id.rotate_left_btn_id);
        // Two left turns: top right goes to top left, then to bottom left, at 40x60 again.
        assertEquals("40x60 red 3", shown());
        click(R.id.select_okbtn_id);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.buttonLayout).getVisibility());
        // After OK the buttons come back and the gallery is gone from the view tree.
        assertNull(editor.findViewById(R.id.frame_gallery));

        click(R.id.frameImageBtn);
        click(R.id.rotate_right_btn_id);
        // The kept 40x60 picture with red at bottom left, turned right, becomes 60x40 with red at
        // top left.
        assertEquals("60x40 red 0", shown());
        ((Gallery) editor.findViewById(R.id.frame_gallery)).performItemClick(null, 4, 4);
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_MOVE, 90, 90);
        // Cancels after a turn, a new frame and a drag of (-10, -10).
        click(R.id.select_cancelbtn_id);
        // Turn, margins and frame all return to what the last OK kept.
        assertEquals("40x60 red 3", shown());
        assertEquals(30, margins.leftMargin);
        assertEquals(20, margins.topMargin);
        assertEquals(R.drawable.cover_three, shadowOf(frame.getBackground()).getCreatedFromResId());

        click(R.id.frameImageBtn);
        click(R.id.select_okbtn_id);
        click(R.id.frameImageBtn);
        click(R.id.rotate_right_btn_id);
        // This OK confirms nothing new, so a right turn of the kept 40x60 picture again gives
        // 60x40 red 0.
        assertEquals("a cancelled turn is not kept", "60x40 red 0", shown());
    }
}
