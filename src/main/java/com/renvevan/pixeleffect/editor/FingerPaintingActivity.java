/*
 * Lets the user paint over a picture with a finger, then keeps only the painted parts of that
 * picture and hands the result to MainActivity. The picture's file path arrives in the "ImageUri"
 * extra and is shown under a translucent layer that holds a PaintCanvas. PaintCanvas turns touches
 * into PaintStroke objects kept in an ordered list with a separate undo stack, while a dot and a
 * cursor icon follow the finger. A brush-size dialog's seek bar sets finalSize, which reaches the
 * canvas when the drag ends. On next, the layer's drawing cache masks a square thumbnail of the
 * picture with DST_IN, the result is written as PNG data to a temp file, and that path goes to
 * MainActivity.
 */
package com.renvevan.pixeleffect.editor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class FingerPaintingActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * paintView hosts the PaintCanvas and is drawn at 40% alpha while painting; reddot is the
     * brush-size dot that onTouch moves under the finger.
     */
    RelativeLayout paintView,reddot;
    RelativeLayout mainContainer;
    PaintCanvas paintCanvas;
    /**
     * sourceBitmap is the decoded input picture, replaced by its square thumbnail on next;
     * brushBitmap is the dot image that gets scaled for the size preview in the dialog.
     */
    private Bitmap sourceBitmap,brushBitmap,scaledBitmap;
    private ImageView mainImageView,mouseIcon,dotSizeIv;
    private File imageFile;
    /**
     * The live Path being drawn; it is shared with PaintCanvas, which swaps in a new Path after
     * each finished stroke so earlier strokes keep their own.
     */
    private Path path;
    private String imageUri;
    int  brushColor = Color.RED;
    /**
     * Display width in pixels, used for both sides of the square container and of the thumbnail
     * made on next.
     */
    private int screenSize;
    private final String logTag = getClass().getSimpleName();
    private String txt = null;
    private Display display;
    private Point size;
    /**
     * While false, touches build paths; while true, only ACTION_UP acts and adds a text stroke
     * with txt at the lift point.
     */
    private boolean textMode = false;
    private ImageButton btn_cross;
    private boolean running = false;
    /**
     * Brush width in pixels, starting at 50; onProgressChanged sets it to half the preview size
     * and onStopTrackingTouch hands it to the dot and the canvas.
     */
    private int finalSize = 50;
    private Dialog dialog;
    AdManager adManager;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_fingerpaint);

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        adManager = new AdManager(FingerPaintingActivity.this);
        running = false;
        this.findViewById(R.id.btn_cancel).setOnClickListener(this);

        this.findViewById(R.id.btn_next).setOnClickListener(this);

        this.findViewById(R.id.btn_skip).setOnClickListener(this);

        this.findViewById(R.id.btn_brushSize).setOnClickListener(this);

        this.findViewById(R.id.btn_redo).setOnClickListener(this);

        this.findViewById(R.id.btn_undo).setOnClickListener(this);

        mainContainer = (RelativeLayout) this.findViewById(R.id.mainContainer);// main Paint View Container

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent, so its layout params are set explicitly before it is added.
        View zoomableView = inflater.inflate(R.layout.zoomablelayout, null, false);
        zoomableView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mainContainer.addView(zoomableView);

        paintView = (RelativeLayout)this.findViewById(R.id.paintView);
        mouseIcon = (ImageView)this.findViewById(R.id.mouse);
        reddot = (RelativeLayout)this.findViewById(R.id.reddot);
        // Keeps the picture underneath visible through the strokes; next sets the layer back to
        // opaque before capturing it.
        paintView.setAlpha(0.4f);
        // Temp folder under external storage named after the app; the result of mkdir is ignored.
        String filePath = Environment.getExternalStorageDirectory().toString();
        filePath += "/" + getString(R.string.app_name)+"/temp";

        File dirpath = new File(filePath);
        dirpath.mkdir();

        // With storage mounted the output goes to the temp folder, otherwise to internal files;
        // the name is fixed, so each run overwrites the previous output.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            imageFile = new File(Environment.getExternalStorageDirectory().toString()+"/"+getResources().getString(R.string.app_name)+"/temp",
                    "PaintImage_" + 1 + ".jpg");
        } else {
            imageFile = new File(getFilesDir(), "PaintImage_" + 1 + ".jpg");
        }

        brushBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.reddot);

        // The dot starts at finalSize, 50 by 50 pixels, matching the initial brush width.
        RelativeLayout.LayoutParams marginParams = new RelativeLayout.LayoutParams(finalSize,finalSize);
        reddot.setLayoutParams(marginParams);

        display = ((WindowManager)getBaseContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        size = new Point();
        // HONEYCOMB_MR1 is API 12, so getSize is used from API 13 on, and older devices fall back
        // to getWidth.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1)
        {
            display.getSize(size);
            screenSize = size.x;
        }
        else
        {
            screenSize = display.getWidth();
        }

        // The container becomes a centered square as wide as the screen, so a 1080-pixel-wide
        // display gives 1080 by 1080; the thumbnail made on next has the same size, so both line
        // up at the origin.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenSize,screenSize);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mainContainer.setLayoutParams(params);

        // Its touch handler moves reddot and mouseIcon, which are looked up above.
        paintCanvas = new PaintCanvas(this, brushColor, finalSize);
        paintCanvas.setDrawingCacheEnabled(true);

        // Measured and laid out with unspecified specs so a drawing cache can be built before the
        // view is attached; the layout params set afterwards decide its real size in paintView.
        paintCanvas.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        paintCanvas.layout(0, 0, paintCanvas.getMeasuredWidth(), paintCanvas.getMeasuredHeight());
        paintCanvas.buildDrawingCache(true);
        paintCanvas.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));

        paintView.addView(paintCanvas);

        // The extra is a plain file path, decoded directly; decodeFile returns null when the file
        // cannot be decoded.
        imageUri = getIntent().getStringExtra("ImageUri");
        sourceBitmap = BitmapFactory.decodeFile(imageUri);
        mainImageView = (ImageView)findViewById(R.id.mainImage);
        mainImageView.setImageBitmap(sourceBitmap);
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Builds the brush-size dialog; this activity listens to its seek bar, and the
            // dialog's close button comes back here as btn_cross.
            case R.id.btn_brushSize:
                dialog = new Dialog(FingerPaintingActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_dialog);
                dialog.setCancelable(false);
                dotSizeIv = (ImageView)dialog.findViewById(R.id.dotSizeIv);
                SeekBar seekBar = (SeekBar)dialog.findViewById(R.id.sizeSeekbar);
                seekBar.setOnSeekBarChangeListener(this);

                btn_cross = (ImageButton)dialog.findViewById(R.id.btn_cross);
                btn_cross.setOnClickListener(this);
                dialog.show();
                break;
            case R.id.btn_undo:
                paintCanvas.undo();
                break;
            case R.id.btn_redo:
                paintCanvas.redo();
                break;
            // Returns to MainActivity with the unchanged input path and drops the painting.
            case R.id.btn_cancel:
                Intent intent = new Intent(getBaseContext(), MainActivity.class);
                intent.putExtra("ImageUri", imageUri);
                startActivity(intent);
                finish();
                break;
            case R.id.btn_skip:
                // Only shows an ad; the user stays on this screen.
                adManager.showAd();
                break;
            case R.id.btn_next:
                // The layer goes back to full alpha before its cache is read for the mask.
                paintView.setAlpha(1.0f);
                paintView.setDrawingCacheEnabled(true);//enable layout cache

                Bitmap cachedBitmap = paintView.getDrawingCache(true);
                // extractThumbnail center-crops and scales to a screenSize square, so a 3000×2000
                // photo keeps its middle 2000×2000 region, scaled to 1080×1080 on a 1080-wide
                // screen.
                sourceBitmap = ThumbnailUtils.extractThumbnail(sourceBitmap,screenSize,screenSize);

                Bitmap result = Bitmap.createBitmap(cachedBitmap.getWidth(), cachedBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas tempCanvas = new Canvas(result);

                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // DST_IN keeps the destination (picture) only where the source (painted layer) has
                // alpha, scaling it by that alpha, so unpainted areas come out transparent.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

                // The picture must be drawn first as destination and the mask second; the other
                // order would keep the strokes' colors instead of the picture.
                tempCanvas.drawBitmap(sourceBitmap, 0, 0, null);
                tempCanvas.drawBitmap(cachedBitmap, 0, 0, paint);
                paint.setXfermode(null);

                try
                {
                    // PNG keeps the transparency made by the mask; for this lossless format the
                    // quality value of 90 has no effect.
                    FileOutputStream out =  new FileOutputStream(imageFile);
                    result.compress(Bitmap.CompressFormat.PNG, 90, out);
                    out.close();
                    // Only after a successful write is MainActivity opened with the new path; on
                    // IOException the trace is printed and the user stays here with the layer now
                    // opaque.
                    Intent intent2 = new Intent(getBaseContext(), MainActivity.class);
                    intent2.putExtra("ImageUri", imageFile.getAbsolutePath());
                    startActivity(intent2);
                    finish();
                    adManager.showAd();
                }
                catch(IOException e) {
                    e.printStackTrace();
                }
                break;
            // commitStroke starts a new live stroke, and since a PaintStroke fixes its width when
            // created, this is how the size chosen in the dialog reaches later strokes.
            case R.id.btn_cross:
                paintCanvas.commitStroke();
                dialog.dismiss();
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Adding 1 keeps the preview at least 1 pixel; progress 59 gives a 60-pixel preview and
        // finalSize 30.
        int size=  progress + 1;
        scaledBitmap = ThumbnailUtils.extractThumbnail(brushBitmap,size,size);
        dotSizeIv.setBackgroundDrawable(new BitmapDrawable(scaledBitmap));
        finalSize = size/2;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        // Applied only when the thumb is released, so the dot and canvas are not resized on every
        // tick.
        RelativeLayout.LayoutParams marginParams = new RelativeLayout.LayoutParams(finalSize,finalSize);
        reddot.setLayoutParams(marginParams);
        paintCanvas.setBrushSize(finalSize);
    }

    /**
     * Paints a background bitmap scaled to the view, then every PaintStroke in list order, each
     * with the color and width it was created with. The list always ends in the live stroke, so
     * the stroke being drawn shows up on each invalidate.
     */
    public final class PaintCanvas extends View implements View.OnTouchListener {

        private Bitmap background;
        private Paint bitmapPaint;
        private Canvas cacheCanvas;
        private Paint strokePaint;
        /**
         * ACTION_UP and commitStroke always append a fresh empty path, so the last entry is the live
         * path being drawn.
         */
        private ArrayList<PaintStroke> strokes = new ArrayList<PaintStroke>();
        /**
         * Stack of strokes taken off by undo; redo pops from its end, so the most recently undone
         * stroke returns first.
         */
        private ArrayList<PaintStroke> undoneStrokes = new ArrayList<PaintStroke>();
        /**
         * Previous touch point after the offset, used as the control point of the next curve
         * segment.
         */
        private float downX;
        private float downY;
        /**
         * Where the last text stroke was placed.
         */
        private int lastX;
        private int lastY;
        private int penColor;
        private int penSize;

        public PaintCanvas(Context context, int penColor, int strokeSize) {
            super(context);
            this.penColor = penColor;
            this.penSize = strokeSize;
            this.setFocusable(true);
            this.setFocusableInTouchMode(true);

            this.setOnTouchListener(this);

            bitmapPaint = new Paint(Paint.DITHER_FLAG);

            strokePaint = new Paint();
            strokePaint.setAntiAlias(true);
            strokePaint.setDither(true);
            strokePaint.setColor(penColor);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeJoin(Paint.Join.ROUND);
            strokePaint.setStrokeCap(Paint.Cap.ROUND);
            strokePaint.setStrokeWidth(strokeSize);
            strokePaint.setTextSize(30);
            // Sets the activity's shared path and registers it as the first live stroke, so
            // strokes is never empty; undo relies on that.
            path = new Path();
            strokes.add(new PaintStroke(path, penColor, strokeSize));
            cacheCanvas = new Canvas();
        }

        public final void setBrushSize(int strokeSize){
            penSize = strokeSize;
            strokePaint.setStrokeWidth(strokeSize);
        }

        @Override
        protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);

            // Rebuilt at each size change so the background always covers exactly the view's width
            // and height.
            background = BitmapFactory.decodeResource(getResources(), R.drawable.transprent);

            background = Bitmap.createScaledBitmap(background, this.getWidth(), this.getHeight(), true);
        }

        @Override
        protected final void onDraw(Canvas canvas) {
            canvas.drawBitmap(background, 0, 0, bitmapPaint);

            // One Paint is reused and re-set for every stroke, so each keeps its own color and
            // width.
            Iterator<PaintStroke>i = strokes.iterator();
            while( i.hasNext()) {
                PaintStroke stroke = i.next();
                strokePaint.setColor(stroke.getColor());
                strokePaint.setStrokeWidth(stroke.getStrokeWidth());
                if(stroke.isTextMode()) {
                    canvas.drawText(stroke.text, stroke.textX, stroke.textY, strokePaint);
                } else {
                    canvas.drawPath(stroke.getPath(), strokePaint);
                }
            }
        }

        public final void commitStroke() {
            // Starts a new Path and live stroke with the current color and penSize; the old path
            // stays in the list under its old width.
            cacheCanvas.drawPath(path, strokePaint);
            path = new Path();
            strokes.add(new PaintStroke(path, penColor, penSize));
        }

        public final boolean onTouch(View v, MotionEvent event) {
            float x = event.getX();
            float y = event.getY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if(!textMode) {
                        // Touch points are shifted by 10 left and 150 up, the same offset as in
                        // ACTION_MOVE, so a stroke starts on the line it continues.
                        x=x-10;
                        y=y-150;

                        // Reset and reuse the live path; after ACTION_UP this is always a fresh
                        // Path, so finished strokes are untouched.
                        path.reset();
                        path.moveTo(x, y);
                        downX = x;
                        downY = y;
                        invalidate();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if(!textMode) {
                        x=x-10;
                        y=y-150;

                        RelativeLayout.LayoutParams reddotParams = (RelativeLayout.LayoutParams) reddot.getLayoutParams();
                        int x1 = (int) (x);
                        // Positions the dot around the finger: raw touch (200, 400) gives x 190
                        // and y 250, and with finalSize 50 the margins become left 165 and top
                        // 150+250+85−25 = 460.
                        int y1 = (int) (150 + y + 85 - finalSize / 2);
                        reddotParams.setMargins(x1 - finalSize / 2, y1, 0, 0);
                        reddot.setLayoutParams(reddotParams);

                        float dx = Math.abs(x - downX);
                        float dy = Math.abs(y - downY);
                        if (dx >= 0 || dy >= 0) {
                            // Curves to the midpoint, using the previous point as control, which
                            // smooths the line; previous (100,100) and current (120,110) give an
                            // end point of (110,105).
                            path.quadTo(downX, downY, (x + downX) / 2, (y + downY) / 2);
                            downX = x;
                            downY = y;
                        }

                        RelativeLayout.LayoutParams mouseParams = (RelativeLayout.LayoutParams) mouseIcon.getLayoutParams();
                        // The cursor icon sits 35 pixels left of and 325 below the shifted point.
                        int left = (int) (x - 10 - 25);
                        int top = (int) (y + 300 + 25);
                        mouseParams.leftMargin = left;
                        mouseParams.topMargin = top;
                        mouseIcon.setLayoutParams(mouseParams);

                        invalidate();
                    }
                    break;
                case MotionEvent.ACTION_UP:

                    // In text mode only the lift point matters: it adds a text stroke holding txt
                    // at the raw, unshifted coordinates.
                    if(textMode) {
                        int x2 = (int)x;
                        int y2 = (int)y;
                        Log.v(logTag, "Here");
                        Log.v(logTag, "X " + x2 + " Y " + y2);
                        lastX = x2;
                        lastY = y2;
                        strokes.add(new PaintStroke(penColor, penSize, txt, x2, y2));
                        invalidate();

                    } else {
                        // Ends the path at the last point, then hands the finished Path over to
                        // its stroke and starts a new live stroke so the next ACTION_DOWN does not
                        // reset it.
                        path.lineTo(downX, downY);
                        cacheCanvas.drawPath(path, strokePaint);
                        path = new Path();
                        strokes.add(new PaintStroke(path, penColor, penSize));
                        invalidate();
                    }
                    break;
            }
            // Returning true consumes the event so the later MOVE and UP events of the gesture
            // still arrive.
            return true;
        }

        public final void undo() {
            // The live path at the end of the list stays, so new strokes keep showing after an undo.
            if(strokes.size() > 1) {
                // Takes the newest finished stroke, the one before the live path: [A, B, live]
                // becomes [A, live] with B on the undo stack; with only the live stroke nothing
                // changes.
                undoneStrokes.add(strokes.remove(strokes.size() - 2));
                invalidate();
            }
        }

        public final void redo() {
            if(undoneStrokes.size() > 0) {
                // Re-inserts just before the live path: [A, live] with B undone becomes [A, B,
                // live].
                strokes.add(strokes.size() - 1, undoneStrokes.remove(undoneStrokes.size() - 1));
                invalidate();
            }
        }
    }

    /**
     * Holds either a path stroke or a text stroke, with color and width fixed at creation; the
     * path form leaves text unset and the text form leaves path null, so readers must check
     * isTextMode first.
     */
    final class PaintStroke {
        private Path path;
        private int color;
        private int strokeWidth;
        private String text;
        private boolean textMode;
        private int textX;
        private int textY;

        public PaintStroke(Path path, int color, int strokeWidth ) {
            this.path = path;
            this.color = color;
            this.strokeWidth = strokeWidth;
            textMode = false;
        }

        /**
         * Text form: the start point is where onDraw places the text, using the stroke paint at
         * size 30.
         */
        public PaintStroke(int color, int strokeWidth, String text, int startX, int startY) {
            this.color = color;
            this.strokeWidth = strokeWidth;
            this.text = text;
            this.textMode = true;
            this.textX = startX;
            this.textY = startY;
        }

        public final Path getPath() {
            return path;
        }

        public final int getColor() {
            return color;
        }

        public final int getStrokeWidth() {
            return strokeWidth;
        }

        public final boolean isTextMode() {
            return textMode;
        }
    }
}
