/*
 * Drives FingerPaintingActivity with simulated touches and button clicks and checks the masked
 * picture it hands to the editor. Each test opens the painter on a fresh 400 by 300 all-green JPEG
 * and draws horizontal strokes on paintCanvas. It then presses Next and decodes the file named in
 * the started MainActivity's ImageUri extra. Pixels under a stroke must be opaque green and pixels
 * elsewhere fully transparent. Undo and redo, the brush size dialog and Cancel are checked the
 * same way, through what the file or intent shows afterwards.
 */
package com.renvevan.pixeleffect.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FingerPaintingActivityTest {
    private File photo;

    /** Opens the painter on a new photo. */
    private FingerPaintingActivity open() throws Exception {
        // The photo is kept in a field so a test can check it after Next and compare Cancel's
        // extra with its path.
        photo = Photos.jpeg(RuntimeEnvironment.getApplication().getCacheDir(), 400, 300);
        FingerPaintingActivity activity = Robolectric.buildActivity(FingerPaintingActivity.class,
                new Intent().putExtra("ImageUri", photo.getPath())).setup().get();
        // Running the queued main-thread work lets the screen settle before any touch is sent.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** A horizontal stroke whose line lands at canvas row y (the canvas draws 10 left, 150 up). */
    private static void stroke(FingerPaintingActivity activity, int fromX, int toX, int y) {
        long time = SystemClock.uptimeMillis();
        touch(activity, time, MotionEvent.ACTION_DOWN, fromX, y);
        // Sends a move every 20 pixels from fromX through toX; 50 to 250 gives moves at 50, 70, …
        // 250, and the up event repeats 250.
        for (int x = fromX; x <= toX; x += 20) {
            touch(activity, time, MotionEvent.ACTION_MOVE, x, y);
        }
        touch(activity, time, MotionEvent.ACTION_UP, toX, y);
    }

    private static void touch(FingerPaintingActivity activity, long time, int action, int x, int y) {
        // Adds 10 and 150 so that, after the canvas's own shift, the point lands at canvas (x, y);
        // every event shares one time stamp and meta state 0.
        MotionEvent event = MotionEvent.obtain(time, time, action, x + 10, y + 150, 0);
        activity.paintCanvas.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void click(FingerPaintingActivity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Next, then the picture it hands to the editor. */
    private static Bitmap next(FingerPaintingActivity activity) {
        click(activity, R.id.btn_next);
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), editor.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Decodes the file named in the extra, which is a new file: the first test checks that the
        // photo keeps its 400-pixel width.
        return BitmapFactory.decodeFile(editor.getStringExtra("ImageUri"));
    }

    private static void assertPhoto(Bitmap mask, int x, int y) {
        int pixel = mask.getPixel(x, y);
        assertEquals(255, Color.alpha(pixel));
        // JPEG shifts colours slightly, so green is checked with loose bounds rather than an exact
        // value.
        assertTrue(Color.green(pixel) > 200 && Color.red(pixel) < 60);
    }

    private static void assertClear(Bitmap mask, int x, int y) {
        // Alpha 0 means the mask kept nothing here, so the saved file must be in a format that
        // keeps transparency.
        assertEquals(0, Color.alpha(mask.getPixel(x, y)));
    }

    @Test
    public void nextSavesThePhotoMaskedByTheStrokes() throws Exception {
        FingerPaintingActivity activity = open();
        stroke(activity, 50, 250, 100);
        Bitmap mask = next(activity);
        // Next saves a picture 320 wide while the source photo stays 400 wide, as the last line
        // checks.
        assertEquals(320, mask.getWidth());
        assertPhoto(mask, 150, 100);
        assertPhoto(mask, 150, 120);
        // Row 120 is covered and row 140 is not, so the default brush reaches between 20 and 40
        // pixels below a stroke at row 100.
        assertClear(mask, 150, 140);
        assertClear(mask, 150, 250);
        // x 300 lies beyond the stroke's end at 250.
        assertClear(mask, 300, 100);
        assertEquals(400, BitmapFactory.decodeFile(photo.getPath()).getWidth());
    }

    /** Two strokes, then one undo, which takes the second away. */
    private FingerPaintingActivity twoStrokesUndone() throws Exception {
        FingerPaintingActivity activity = open();
        stroke(activity, 50, 250, 100);
        stroke(activity, 50, 250, 250);
        click(activity, R.id.btn_undo);
        return activity;
    }

    @Test
    public void undoTakesStrokesAwayAndRedoBringsThemBack() throws Exception {
        FingerPaintingActivity activity = twoStrokesUndone();
        // A new stroke after the undo; row 250 must stay clear, so the undone stroke does not
        // return.
        stroke(activity, 50, 250, 180);
        Bitmap mask = next(activity);
        assertPhoto(mask, 150, 100);
        assertPhoto(mask, 150, 180);
        assertClear(mask, 150, 250);

        activity = twoStrokesUndone();
        // Redo right after the undo brings back the second stroke at row 250.
        click(activity, R.id.btn_redo);
        mask = next(activity);
        assertPhoto(mask, 150, 100);
        assertPhoto(mask, 150, 250);
    }

    @Test
    public void brushDialogSetsTheSizeOfTheNextStroke() throws Exception {
        FingerPaintingActivity activity = open();
        click(activity, R.id.btn_brushSize);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Running the queued work lays out the dialog so the slider has a width to aim at.
        shadowOf(Looper.getMainLooper()).idle();
        SeekBar slider = (SeekBar) dialog.findViewById(R.id.sizeSeekbar);
        long time = SystemClock.uptimeMillis();
        // Aims two fifths of the way along the track between the paddings; the test expects this
        // to set progress 40 and to make the red dot 20 wide, half the progress.
        int x = slider.getPaddingLeft() + (slider.getWidth() - slider.getPaddingLeft() - slider.getPaddingRight()) * 2 / 5;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            slider.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, slider.getHeight() / 2f, 0));
        }
        assertEquals(40, slider.getProgress());
        assertEquals(20, activity.findViewById(R.id.reddot).getLayoutParams().width);
        dialog.findViewById(R.id.btn_cross).performClick();
        assertFalse(dialog.isShowing());

        stroke(activity, 50, 250, 100);
        Bitmap mask = next(activity);
        assertPhoto(mask, 150, 100);
        // Row 115 is clear here while the default brush reached row 120, so the smaller size took
        // effect.
        assertClear(mask, 150, 115);
        // A corner far from the stroke stays clear.
        assertClear(mask, 3, 3);
    }

    @Test
    public void cancelOpensTheEditorOnTheOriginalPicture() throws Exception {
        FingerPaintingActivity activity = open();
        click(activity, R.id.btn_cancel);
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), editor.getComponent().getClassName());
        // Cancel hands on the original path untouched.
        assertEquals(photo.getPath(), editor.getStringExtra("ImageUri"));
        assertTrue(activity.isFinishing());
    }
}
