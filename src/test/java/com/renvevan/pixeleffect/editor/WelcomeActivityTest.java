/*
 * Checks the start screen's path from a button to the editor: permission requests, the rationale
 * dialog, the gallery or camera, and the crop step. Robolectric fakes each outcome. Permissions
 * are granted on the application shadow, rationale answers are set on the package manager shadow,
 * and results return through callOnActivityResult. The codes seen are 1 for the gallery pick, 2
 * for the camera, 3 for the crop, and 111 to 113 for permission requests. The crop activity is run
 * on the very intent the screen started, so the editor gets a real cropped file.
 */
package com.renvevan.pixeleffect.editor;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WelcomeActivityTest {
    private ActivityController<WelcomeActivity> controller;
    private WelcomeActivity activity;
    private ShadowActivity shadow;

    @Before
    public void setUp() {
        // setup() brings the activity to resumed; the controller is kept so the camera test can
        // recreate the screen.
        controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        activity = controller.get();
        shadow = shadowOf(activity);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private void grant(String... permissions) {
        // Grants on the application shadow, so the screen's later permission checks see them.
        shadowOf(activity.getApplication()).grantPermissions(permissions);
    }

    @Test
    public void asksForWhatIsMissing() {
        click(R.id.btn_gallery);
        // With nothing granted, the gallery asks only for storage, under code 112.
        assertEquals(112, shadow.getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, shadow.getLastRequestedPermission().requestedPermissions);

        click(R.id.btn_camera);
        assertEquals(113, shadow.getLastRequestedPermission().requestCode);
        // The camera asks for storage and camera together under 113 when both are missing, and for
        // camera alone under 111 once storage is granted.
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE, CAMERA}, shadow.getLastRequestedPermission().requestedPermissions);

        grant(WRITE_EXTERNAL_STORAGE);
        click(R.id.btn_camera);
        assertEquals(111, shadow.getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{CAMERA}, shadow.getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void rationaleDialogOpensSettingsOrCloses() {
        // When a rationale is due, the dialog is shown instead of a request, so no permission is
        // asked for.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        click(R.id.btn_gallery);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(shadow.getLastRequestedPermission());
        dialog.findViewById(R.id.btn_permission_dialog_setting).performClick();
        Intent settings = shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent opens this app's own details page through a package: URI.
        assertEquals(Uri.parse("package:" + activity.getPackageName()), settings.getData());
        assertFalse(dialog.isShowing());

        // The camera's rationale alone opens the dialog too.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, false);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        click(R.id.btn_camera);
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_permission_dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancel only closes the dialog: no activity starts and still no permission is requested.
        assertNull(shadow.getNextStartedActivity());
        assertNull(shadow.getLastRequestedPermission());
    }

    @Test
    public void galleryPhotoIsCroppedSquareAndOpensTheEditor() throws Exception {
        grant(WRITE_EXTERNAL_STORAGE);
        click(R.id.btn_gallery);
        IntentForResult pick = shadow.getNextStartedActivityForResult();
        // The pick asks for any image type, under request code 1.
        assertEquals(1, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        // Blue in the middle third, red at the sides: the centred square is all blue.
        File photo = File.createTempFile("photo", ".jpg", activity.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Photos.picture(90, 30, Color.RED, Color.BLUE).compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // Returns the photo as a file URI in the result data.
        shadow.callOnActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(3, crop.requestCode);
        assertEquals(CropImage.class.getName(), crop.intent.getComponent().getClassName());
        // Before cropping, the screen puts the picked photo into dual_exposure.jpg in the files
        // directory at full size, 90 wide.
        File temp = new File(crop.intent.getStringExtra("image-path"));
        assertEquals(new File(activity.getFilesDir(), "dual_exposure.jpg"), temp);
        assertEquals(90, BitmapFactory.decodeFile(temp.getPath()).getWidth());

        // Runs the crop on the same intent; with a 1:1 aspect the width is min(90, 30) = 30 and
        // the cut starts at x (90 − 30) / 2 = 30, inside the blue band.
        ShadowActivity cropper = shadowOf(Robolectric.buildActivity(CropImage.class, crop.intent).setup().get());
        assertEquals(Activity.RESULT_OK, cropper.getResultCode());
        Bitmap square = BitmapFactory.decodeFile(temp.getPath());
        assertEquals(30, square.getWidth());
        assertEquals(30, square.getHeight());
        // Blue at pixel (1, 1) shows that the centre was kept, not the red left edge.
        assertTrue(Color.blue(square.getPixel(1, 1)) > 200 && Color.red(square.getPixel(1, 1)) < 60);

        // Feeds the crop's own result back under code 3; the editor must receive the absolute path
        // of the cropped temp file.
        shadow.callOnActivityResult(3, Activity.RESULT_OK, cropper.getResultIntent());
        Intent editor = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(temp.getAbsolutePath(), editor.getStringExtra("ImageUri"));
    }

    @Test
    public void cameraWritesThroughTheProviderWhenStorageIsNotMounted() throws Exception {
        // With storage not mounted, the camera must write through InternalStorageContentProvider.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        grant(WRITE_EXTERNAL_STORAGE, CAMERA);
        click(R.id.btn_camera);
        IntentForResult capture = shadow.getNextStartedActivityForResult();
        assertEquals(2, capture.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output is the provider's URI, so the camera's picture goes through openFile.
        assertEquals(InternalStorageContentProvider.CONTENT_URI, output);

        // Plays the camera by writing a 40 by 20 red JPEG through the resolver, which reaches the
        // provider's openFile in write mode.
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            Photos.picture(40, 20, Color.RED, Color.RED).compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // The screen is made anew while the camera is in front.
        activity = controller.recreate().get();
        shadow = shadowOf(activity);
        // The data is null, so the recreated screen can find the picture only through the fixed
        // file.
        shadow.callOnActivityResult(2, Activity.RESULT_OK, null);
        IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(3, crop.requestCode);
        String temp = crop.intent.getStringExtra("image-path");
        assertEquals(new File(activity.getFilesDir(), "dual_exposure.jpg").getPath(), temp);
        // Width 40 shows that the crop input is the camera's own picture.
        assertEquals(40, BitmapFactory.decodeFile(temp).getWidth());
    }

    @Test
    public void cropResultWithoutImagePathOpensNothing() {
        // A crop result with no image-path extra must open no editor.
        shadow.callOnActivityResult(3, Activity.RESULT_OK, new Intent());
        assertNull(shadow.getNextStartedActivity());
    }
}
