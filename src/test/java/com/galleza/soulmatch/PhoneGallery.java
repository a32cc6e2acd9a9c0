package com.galleza.soulmatch;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Stand-in for the phone's gallery (the system's MediaStore, which Robolectric lacks): one photo the
 * user took, a small PNG in the app's cache, answered to the media picker's image query. A drive
 * script or a test puts it there with `eval com.galleza.soulmatch.PhoneGallery addPhoto`.
 */
public final class PhoneGallery extends ContentProvider {

    private static File photo;

    /** Takes a photo into the gallery and returns its path. */
    public static String addPhoto() throws Exception {
        photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "IMG_0001.png");
        Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(80, 160, 220));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Robolectric.setupContentProvider(PhoneGallery.class, MediaStore.AUTHORITY);
        return photo.getAbsolutePath();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (projection == null) {
            // no projection (the chat's gallery asks so): every column the provider knows
            projection = new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA,
                    MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.ImageColumns.DATE_ADDED, MediaStore.Images.ImageColumns.MIME_TYPE};
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        if (photo == null || !uri.getPath().contains("images")) {
            return cursor;
        }
        Object[] row = new Object[projection.length];
        for (int i = 0; i < projection.length; i++) {
            switch (projection[i]) {
                case MediaStore.Images.ImageColumns._ID: row[i] = "1"; break;
                case MediaStore.Images.ImageColumns.DATA: row[i] = photo.getAbsolutePath(); break;
                case MediaStore.Images.ImageColumns.BUCKET_ID: row[i] = "1"; break;
                case MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME: row[i] = "相机"; break;
                case MediaStore.Images.ImageColumns.DATE_ADDED: row[i] = String.valueOf(photo.lastModified() / 1000); break;
                case MediaStore.Images.ImageColumns.MIME_TYPE: row[i] = "image/png"; break;
                default: row[i] = null;
            }
        }
        cursor.addRow(row);
        return cursor;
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
