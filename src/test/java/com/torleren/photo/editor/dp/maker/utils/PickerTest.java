/*
 * Robolectric tests of ActivityPicker as it hands pictures to the editor. They cover the
 * permission request on start and a gallery pick. They cover a camera capture written through
 * InternalStorageContentProvider, or to a file when external storage is mounted. They also cover a
 * lasting refusal that leads to a settings alert, and the editor showing ImageProcessor's kept
 * picture after it is recreated.
 */
package com.torleren.photo.editor.dp.maker.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;

import com.torleren.photo.editor.dp.maker.utils.graphics.ImageProcessor;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {

    /**
     * Encodes a blank picture of the given size as PNG, so tests can check the size that arrives.
     */
    static byte[] png(int width, int height) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                .compress(Bitmap.CompressFormat.PNG, 100, bytes);
        return bytes.toByteArray();
    }

    /** Starts the picker as a user who allowed the permissions. */
    static ActivityPicker startAllowed() {
        // Granted before the picker is built, so it starts with both permissions in hand.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(ActivityPicker.class).setup().get();
    }

    /** Opens the editor that the picker started, and returns what its picture view shows. */
    static Bitmap shownByEditor(ActivityPicker picker) {
        // The picker must have started the editor, and that started intent is then used to build
        // it.
        Intent started = shadowOf(picker).getNextStartedActivity();
        assertEquals(ActivityDPEditor.class.getName(), started.getComponent().getClassName());
        ActivityDPEditor editor = Robolectric.buildActivity(ActivityDPEditor.class, started).setup().get();
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) editor.findViewById(R.id.image_view)).getDrawable();
        // Null when the editor's picture view has no drawable, as after an unreadable uri.
        return shown == null ? null : shown.getBitmap();
    }

    @Test
    public void startShowsButtonsAndAsksForPermissions() {
        ActivityPicker picker = Robolectric.buildActivity(ActivityPicker.class).setup().get();
        assertNotNull(picker.findViewById(R.id.choose_from_sd_button));
        assertNotNull(picker.findViewById(R.id.take_picture_button));
        // Without grants, the picker asks for camera and storage, in that order, and shows no
        // alert.
        String[] asked = shadowOf(picker).getLastRequestedPermission().requestedPermissions;
        assertEquals(java.util.Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                java.util.Arrays.asList(asked));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void galleryPictureOpensInEditor() {
        ActivityPicker picker = startAllowed();
        picker.findViewById(R.id.choose_from_sd_button).performClick();
        Intent pick = shadowOf(picker).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // A cancelled pick starts nothing.
        shadowOf(picker).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(picker).getNextStartedActivity());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The shadow resolver serves these bytes for the picked uri.
        shadowOf(picker.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png(600, 400)));
        shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Bitmap shown = shownByEditor(picker);
        assertEquals(600, shown.getWidth());
        // The 600x400 picture arrives at full size.
        assertEquals(400, shown.getHeight());

        shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///nowhere.png")));
        // A file uri with no file behind it leaves the editor's picture view empty.
        assertNull(shownByEditor(picker));
    }

    @Test
    public void cameraPhotoOpensInEditor() throws Exception {
        ActivityPicker picker = startAllowed();
        picker.findViewById(R.id.take_picture_button).performClick();
        Intent capture = shadowOf(picker).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Before external storage is set to mounted, the camera is told to write through the
        // provider.
        assertEquals(InternalStorageContentProvider.CONTENT_URI, output);
        // Writes a 300x200 PNG through the provider, as the camera app would; the provider opens
        // its temp file for writing.
        try (OutputStream out = picker.getContentResolver().openOutputStream(output)) {
            out.write(png(300, 200));
        }
        // The result carries no data, so the 300 px width below can only come from the file
        // written above.
        shadowOf(picker).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(300, shownByEditor(picker).getWidth());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        picker = startAllowed();
        picker.findViewById(R.id.take_picture_button).performClick();
        output = shadowOf(picker).getNextStartedActivity().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // With storage mounted, the camera gets a file uri whose name is TEMP_PHOTO_FILE_NAME.
        assertEquals("file", output.getScheme());
        assertEquals(ActivityPicker.TEMP_PHOTO_FILE_NAME, new File(output.getPath()).getName());
    }

    @Test
    public void refusalForGoodShowsSettingsAlertNextStart() {
        ActivityPicker picker = Robolectric.buildActivity(ActivityPicker.class).setup().get();
        // Marks the storage refusal as one the system would still explain.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        picker.onRequestPermissionsResult(ActivityPicker.MY_PERMISSIONS_REQUEST_CAMERA,
                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
        // A fresh start after that refusal shows no alert.
        Robolectric.buildActivity(ActivityPicker.class).setup();
        assertNull("a refusal that can still be explained is asked again", ShadowAlertDialog.getLatestAlertDialog());

        // Camera refused with no rationale flag set, which the next start treats as a lasting
        // refusal.
        picker.onRequestPermissionsResult(ActivityPicker.MY_PERMISSIONS_REQUEST_CAMERA,
                new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_DENIED});
        picker = Robolectric.buildActivity(ActivityPicker.class).setup().get();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // The next start shows the settings alert with this message.
        assertEquals("App needs to access Permissions.", shadowOf(alert).getMessage().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(picker).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The alert's positive button opens this app's details page in system settings.
        assertEquals("package:" + picker.getPackageName(), settings.getDataString());
    }

    @Test
    public void editorShowsProcessorPictureAfterConfigurationChange() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "p.png");
        java.nio.file.Files.write(file.toPath(), png(60, 40));
        // Opens the editor on a file uri string, under the extra named by image_uri_flag.
        Intent open = new Intent().putExtra(RuntimeEnvironment.getApplication().getString(R.string.image_uri_flag),
                Uri.fromFile(file).toString());
        ActivityController<ActivityDPEditor> editor = Robolectric.buildActivity(ActivityDPEditor.class, open).setup();
        Bitmap kept = ImageProcessor.getInstance().getBitmap();
        assertEquals(60, kept.getWidth());
        // The file is deleted before the editor is recreated, so the recreated editor cannot read
        // it again and the same bitmap object must come from ImageProcessor.
        file.delete();
        editor.recreate();
        ImageView view = editor.get().findViewById(R.id.image_view);
        assertSame(kept, ((BitmapDrawable) view.getDrawable()).getBitmap());
    }
}
