/*
 * Checks MainActivity on a 64 by 48 green JPEG. It tests that the picture is shown, that a tap in
 * each gallery puts the matching item on the picture, and that the Mask button hands the same path
 * to the painter and closes the editor. A tap is simulated with performItemClick and no view, so
 * only the gallery and the position reach onItemClick. Resource ids are read back from drawables
 * through Robolectric's shadows.
 */
package com.renvevan.pixeleffect.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    private File photo;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        photo = Photos.jpeg(RuntimeEnvironment.getApplication().getCacheDir(), 64, 48);
        activity = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("ImageUri", photo.getPath())).setup().get();
    }

    private void tap(int galleryId, int position) {
        AdapterView<?> gallery = (AdapterView<?>) activity.findViewById(galleryId);
        // A null view is enough because onItemClick reads only the parent's id and the position;
        // the position also serves as the row id.
        gallery.performItemClick(null, position, position);
    }

    private static int resId(ImageView view) {
        // Robolectric records the resource a drawable was made from, so ids can be compared
        // without looking at pixels.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsThePicture() {
        ImageView image = (ImageView) activity.findViewById(R.id.mainImage);
        // A width of 64 shows that the decoded file itself is what is displayed.
        assertEquals(64, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void galleryTapsPutTheirItemOnThePicture() {
        tap(R.id.effectGallery, 3);
        // Position 3 maps to thumb_pixel_4 because arrays count from zero.
        assertEquals(R.drawable.thumb_pixel_4, resId((ImageView) activity.findViewById(R.id.effectImage)));

        RelativeLayout container = (RelativeLayout) activity.findViewById(R.id.imageContainer);
        tap(R.id.patternGallery, 9);
        assertEquals(R.drawable.bg_pattern_010, shadowOf(container.getBackground()).getCreatedFromResId());

        // Counting children first lets the test find the new sticker as the last child, whatever
        // the layout already holds.
        int children = container.getChildCount();
        tap(R.id.stickerGallery, 12);
        assertEquals(children + 1, container.getChildCount());
        ImageView sticker = (ImageView) container.getChildAt(children);
        assertEquals(R.drawable.cm_sticker_1, resId(sticker));
        // The sticker must be centred, with the rule set to TRUE.
        assertEquals(RelativeLayout.TRUE,
                ((RelativeLayout.LayoutParams) sticker.getLayoutParams()).getRules()[RelativeLayout.CENTER_IN_PARENT]);

        EditText text = (EditText) activity.findViewById(R.id.editText);
        Typeface before = text.getTypeface();
        tap(R.id.fontGallery, 1);
        // The font at position 1 must give a different, bold face.
        assertNotEquals(before, text.getTypeface());
        assertTrue(text.getTypeface().isBold());

        tap(R.id.colorGallery, 2);
        // The expected colour is read from colorArray, so the check holds whatever colours the
        // array lists, as long as the adapter's colors follow it.
        String[] colors = activity.getResources().getStringArray(R.array.colorArray);
        assertEquals(Color.parseColor(colors[2]), text.getCurrentTextColor());
    }

    @Test
    public void maskButtonOpensThePainterOnTheSamePicture() {
        activity.findViewById(R.id.btn_paint).performClick();
        Intent painter = shadowOf(activity).getNextStartedActivity();
        assertEquals(FingerPaintingActivity.class.getName(), painter.getComponent().getClassName());
        assertEquals(photo.getPath(), painter.getStringExtra("ImageUri"));
        assertTrue(activity.isFinishing());
    }
}
