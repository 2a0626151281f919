/*
 * Gets a picture from the camera or the gallery into one temp file, runs it through CropImage with
 * a 3:3 aspect, then opens MainActivity with the temp file's path. The steps are chained through
 * onActivityResult by request code: 1 for a gallery pick, 2 for a camera capture, 3 for the crop.
 * prepareTempFile sets tempFile before either launch; it is saved in the instance state so it
 * survives recreation while another app is in front, and onDestroy deletes it. On Android M and
 * later, storage permission, plus camera for capture, is checked before launching, and when it is
 * missing either the permission is requested or a dialog leads to the app's settings.
 */
package com.renvevan.pixeleffect.editor;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class WelcomeActivity extends Activity implements View.OnClickListener {
    /**
     * Camera output or gallery copy, which is also the file that crop reads; null until a button
     * reaches prepareTempFile.
     */
    private File tempFile;
    AdManager adManager;
    private Intent pendingIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // Restores the file chosen before recreation, so results arriving afterwards still find
        // it.
        if (savedInstanceState != null) {
            tempFile = (File) savedInstanceState.getSerializable("tempFile");
        }

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        adManager = new AdManager(this);

        this.findViewById(R.id.btn_camera).setOnClickListener(this);

        this.findViewById(R.id.btn_gallery).setOnClickListener(this);
    }

    /**
     * mkdirs also creates missing parents; the file name is fixed, so each new picture replaces
     * the last one.
     */
    private void prepareTempFile() {
        String filePath = Environment.getExternalStorageDirectory()
                .toString();

        File dirpath = new File(filePath + "/" + getString(R.string.app_name)
                + "/temp");
        dirpath.mkdirs();

        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            tempFile = new File(filePath + "/"
                    + getString(R.string.app_name) + "/temp/",
                    "dual_exposure.jpg");
        } else {
            tempFile = new File(getFilesDir(), "dual_exposure.jpg");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_gallery:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {

                        // True once the user has denied the permission before, in which case the
                        // dialog explains and offers the settings page instead of a request.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                            showPermissionDialog();
                        } else {

                            // Each permission set uses its own request code: 112 storage, 111
                            // camera, 113 both.
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 112);
                        }
                    } else {
                        prepareTempFile();
                        pendingIntent = new Intent(Intent.ACTION_PICK);
                        pendingIntent.setType("image/*");
                        startActivityForResult(pendingIntent, 1);
                    }
                } else {
                    prepareTempFile();
                    pendingIntent = new Intent(Intent.ACTION_PICK);
                    pendingIntent.setType("image/*");
                    startActivityForResult(pendingIntent, 1);
                }
                break;
            case R.id.btn_camera:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                            == PackageManager.PERMISSION_GRANTED) {

                        prepareTempFile();
                        pendingIntent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        try {
                            Uri uri;
                            if (Environment.MEDIA_MOUNTED
                                    .equals(Environment
                                            .getExternalStorageState())) {
                                // With EXTRA_OUTPUT the camera app writes the full image into
                                // tempFile; without mounted storage the provider's content URI is
                                // passed instead.
                                uri = Uri.fromFile(tempFile);
                            } else {
                                uri = InternalStorageContentProvider.CONTENT_URI;
                            }
                            pendingIntent.putExtra(
                                    android.provider.MediaStore.EXTRA_OUTPUT,
                                    uri);
                            pendingIntent.putExtra("return-data", true);
                            startActivityForResult(pendingIntent, 2);
                        } catch (ActivityNotFoundException e) {
                            Log.d("MainActivity", "cannot take picture", e);
                        }
                    } else {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            showPermissionDialog();
                        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                            showPermissionDialog();
                        } else {
                            // Asks only for what is missing: camera alone when storage is already
                            // granted, otherwise both.
                            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                // No explanation needed, we can request the permission.
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 111);
                            } else {
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 113);
                            }
                        }
                    }
                } else {
                    prepareTempFile();
                    pendingIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    try {
                        Uri uri;
                        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                            uri = Uri.fromFile(tempFile);
                        } else {
                            uri = InternalStorageContentProvider.CONTENT_URI;
                        }
                        pendingIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, uri);
                        pendingIntent.putExtra("return-data", true);
                        startActivityForResult(pendingIntent, 2);
                    } catch (ActivityNotFoundException e) {
                        Log.d("MainActivity", "cannot take picture", e);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Cancelled or failed steps end the chain here, without calling super.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // The camera has already written into tempFile, so cropping can start right away.
            case 2:
                startCrop();
                break;
            case 1:
                try {
                    // A gallery pick yields a content URI; its bytes are copied into tempFile so
                    // crop works on a file path, and any failure is logged and stops the chain.
                    InputStream inputStream = getContentResolver()
                            .openInputStream(data.getData());

                    FileOutputStream fileOutputStream = new FileOutputStream(
                            tempFile);

                    copyStream(inputStream, fileOutputStream);

                    fileOutputStream.close();
                    inputStream.close();
                    startCrop();

                } catch (Exception e) {
                    Log.e("MainActivity", "Error while creating temp file", e);

                }
                break;
            case 3:
                // The crop finished only when "image-path" comes back; MainActivity is given the
                // temp file's path, not the returned value.
                if (data.getStringExtra("image-path") != null) {
                    Intent intent = new Intent(getBaseContext(),
                            MainActivity.class);
                    intent.putExtra("ImageUri", tempFile.getAbsolutePath());
                    startActivity(intent);
                    adManager.showAd();
                }
                else
                    return;

                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reads up to 1024 bytes at a time until read returns -1, writing only the bytes read so the
     * last partial chunk is not padded; neither stream is closed here.
     */
    private static void copyStream(InputStream input, OutputStream output)
            throws IOException {

        byte[] buffer = new byte[1024]; // Adjust if you want
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // File is Serializable, so it can be saved directly into the bundle.
        outState.putSerializable("tempFile", tempFile);
    }

    private void startCrop() {
        Intent intent = new Intent(this, CropImage.class);
        // Crop reads and writes the same temp file; aspect 3 by 3 means a square crop, scaled as
        // requested.
        intent.putExtra("image-path", tempFile.getPath());
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 3);
        intent.putExtra("aspectY", 3);
        startActivityForResult(intent, 3);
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
        try {
            // The temp file is deleted when this screen is destroyed, but not when it is only made
            // anew; tempFile is null if no button was used, and the resulting exception is swallowed.
            if (tempFile.exists() && !isChangingConfigurations())
                tempFile.delete();
        } catch (Exception exception) {
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void showPermissionDialog() {

        // Non-cancelable, so it closes only through its two buttons: cancel just dismisses, and
        // settings opens this app's details page as a new task.
        final Dialog dialog = new Dialog(this, R.style.alert_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_alert_dialog);
        dialog.setCancelable(false);

        dialog.findViewById(R.id.btn_permission_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();

            }
        });

        dialog.findViewById(R.id.btn_permission_dialog_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open this app's system settings page
                Intent permissionSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                permissionSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(permissionSettings);
                dialog.cancel();
            }
        });

        dialog.show();
    }
}
