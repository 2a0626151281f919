/*
 * Makes test pictures in memory and as JPEG files. picture fills the bitmap with one colour and
 * paints the middle third of the width with a second colour, so passing the same colour twice
 * gives a plain picture. jpeg writes an all-green picture of the given size to a new temp file in
 * dir and returns that file.
 */
package com.renvevan.pixeleffect.editor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Pictures the tests hand to the app: solid colour, with an optional band down the middle. */
final class Photos {

    static Bitmap picture(int width, int height, int color, int band) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(color);
        Paint paint = new Paint();
        paint.setColor(band);
        // For width 90 the band spans x 30 to 60, the same area as the centred 30 by 30 square of
        // a 90 by 30 picture.
        canvas.drawRect(width / 3f, 0, width * 2 / 3f, height, paint);
        return bitmap;
    }

    static File jpeg(File dir, int width, int height) throws IOException {
        File file = File.createTempFile("photo", ".jpg", dir);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture(width, height, Color.GREEN, Color.GREEN).compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }
}
