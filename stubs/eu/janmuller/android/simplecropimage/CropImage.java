package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the crop library, which can't be had here: with no frame to drag, it cuts the
 * largest centred rectangle of the asked aspect (aspectX:aspectY) out of the picture at
 * image-path, writes it back there as a JPEG and returns image-path with RESULT_OK. A picture it
 * cannot decode or write ends it with RESULT_CANCELED.
 */
public class CropImage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String path = intent.getStringExtra("image-path");
        int aspectX = intent.getIntExtra("aspectX", 1);
        int aspectY = intent.getIntExtra("aspectY", 1);
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        setResult(RESULT_CANCELED);
        if (bitmap != null) {
            // Unlike the library, no user frame: a centred cut, e.g. 90x30 at 1:1 gives 30x30.
            int width = Math.min(bitmap.getWidth(), bitmap.getHeight() * aspectX / aspectY);
            int height = width * aspectY / aspectX;
            Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2,
                    (bitmap.getHeight() - height) / 2, width, height);
            try (FileOutputStream out = new FileOutputStream(path)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
                setResult(RESULT_OK, new Intent().putExtra("image-path", path));
            } catch (IOException e) {
                Log.e("CropImage", "cannot write " + path, e);
            }
        }
        finish();
    }
}
