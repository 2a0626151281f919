/*
 * Serves one fixed file to other apps through a content URI. Whatever URI is asked for, openFile
 * opens dual_exposure.jpg in the app's files directory with the caller's mode, so a camera given
 * CONTENT_URI writes straight into that file. Every other provider operation answers null or zero,
 * so nothing can be queried, typed, inserted or changed through rows.
 */
package com.renvevan.pixeleffect.editor;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Lets the camera write into the app's internal temp file when external storage is not mounted:
 * CONTENT_URI opens getFilesDir()/dual_exposure.jpg, the file WelcomeActivity crops from.
 */
public class InternalStorageContentProvider extends ContentProvider {
    /**
     * The authority in this URI must match the one the provider is registered under, or the
     * resolver will not route requests for it here.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.renvevan.pixeleffect.editor.provider/");

    @Override
    public boolean onCreate() {
        // Nothing needs setting up; true reports that the provider loaded.
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The uri is ignored, so any path under the authority reaches this same file; a write mode
        // such as "w" creates the file if it is absent, while reading a file that does not exist
        // throws FileNotFoundException.
        File tempFile = new File(getContext().getFilesDir(), "dual_exposure.jpg");
        return ParcelFileDescriptor.open(tempFile, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
