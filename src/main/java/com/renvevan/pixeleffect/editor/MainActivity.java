/*
 * Builds the editing screen from the picture path in the ImageUri extra and lets five galleries
 * change it. All galleries share one click listener, which switches on the gallery's view id and
 * indexes the matching adapter's array with the tapped position. Effect and pattern taps replace
 * what was there, each sticker tap adds another centred ImageView, and font and colour taps
 * restyle the one text field. The paint button hands the same path to FingerPaintingActivity and
 * closes this screen.
 */
package com.renvevan.pixeleffect.editor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Editor screen: shows the picture at ImageUri and puts on it the pixel effect, background
 * pattern, stickers and text chosen from the five galleries; the Mask button opens the finger
 * painter on the same picture.
 */
public class MainActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Holds the picture, the pattern background and every sticker added; nothing here removes
     * stickers once added.
     */
    private RelativeLayout imageContainer;
    private ImageView effectImageView;
    private EditText editText;
    /**
     * A file path, not a content URI: it goes straight to BitmapFactory.decodeFile and is passed
     * on to the painter unchanged.
     */
    private String imageUri;
    private ThumbAdapter thumbAdapter;
    private PatternAdapter patternAdapter;
    private StickerAdapter stickerAdapter;
    private ColorAdapter colorAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        imageContainer = (RelativeLayout) findViewById(R.id.imageContainer);
        effectImageView = (ImageView) findViewById(R.id.effectImage);
        editText = (EditText) findViewById(R.id.editText);

        // If decodeFile cannot read the path it returns null, and mainImage is left empty.
        imageUri = getIntent().getStringExtra("ImageUri");
        ((ImageView) findViewById(R.id.mainImage)).setImageBitmap(BitmapFactory.decodeFile(imageUri));

        // Adapters whose arrays onItemClick reads are kept in fields; the font adapter is not,
        // since font names come from the static FontAdapter.fontNames.
        thumbAdapter = new ThumbAdapter(this);
        patternAdapter = new PatternAdapter(this);
        stickerAdapter = new StickerAdapter(this);
        colorAdapter = new ColorAdapter(this);
        setGallery(R.id.effectGallery, thumbAdapter);
        setGallery(R.id.patternGallery, patternAdapter);
        setGallery(R.id.stickerGallery, stickerAdapter);
        setGallery(R.id.fontGallery, new FontAdapter(this));
        setGallery(R.id.colorGallery, colorAdapter);

        this.findViewById(R.id.btn_paint).setOnClickListener(this);
    }

    /**
     * Every gallery gets the same listener, this activity, so onItemClick must tell them apart by
     * parent.getId().
     */
    private void setGallery(int id, BaseAdapter adapter) {
        Gallery gallery = (Gallery) findViewById(id);
        gallery.setAdapter(adapter);
        gallery.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.effectGallery:
                // The position indexes the adapter's array directly, so the gallery must show
                // exactly the array's items in order; position 3 gives the fourth entry.
                effectImageView.setImageResource(thumbAdapter.thumbIds[position]);
                break;
            case R.id.patternGallery:
                // The pattern shows through the transparent parts of a masked picture.
                imageContainer.setBackgroundResource(patternAdapter.patternIds[position]);
                break;
            case R.id.stickerGallery:
                // Each tap makes a new view, so tapping the same sticker twice stacks two copies
                // at the centre.
                ImageView sticker = new ImageView(this);
                sticker.setImageResource(stickerAdapter.stickerIds[position]);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                imageContainer.addView(sticker, params);
                break;
            case R.id.fontGallery:
                // fontNames holds asset paths; the typeface is loaded from assets again on every
                // tap.
                editText.setTypeface(Typeface.createFromAsset(getAssets(), FontAdapter.fontNames[position]));
                break;
            case R.id.colorGallery:
                // parseColor takes forms such as #RRGGBB and throws IllegalArgumentException for a
                // string it cannot read.
                editText.setTextColor(Color.parseColor(colorAdapter.colors[position]));
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_paint:
                // The painter opens a new editor on Cancel and Next, so this one closes.
                Intent intent = new Intent(getBaseContext(), FingerPaintingActivity.class);
                // Only the path is passed on, so the painter reads the original file; the effect,
                // pattern, stickers and text set here do not go with it.
                intent.putExtra("ImageUri", imageUri);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }
}
