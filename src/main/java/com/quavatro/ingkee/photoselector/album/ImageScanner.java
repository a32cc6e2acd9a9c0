/*
 * Scans the device image store on a background task and groups JPEG and PNG photos into albums by
 * folder, plus a leading album that holds every photo. startScan runs an AlbumScanTask, which
 * calls onScanStart, runs queryAlbums off the UI thread and passes the list to onAlbumsLoaded.
 * cancel sets a flag that queryAlbums checks on each row, and it also cancels the task.
 */
package com.quavatro.ingkee.photoselector.album;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.galleza.windmoon.MethodTracer;
import com.quavatro.ingkee.photoselector.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 相册扫描器
 */
public class ImageScanner {

    private Context context;

    /**
     * Read by queryAlbums on the worker thread and never reset, so once cancel runs, every later
     * scan by this instance returns an empty list at its first row.
     */
    private boolean cancelled = false;

    private AlbumScanTask scanTask;

    public ImageScanner(Context context) {
        this.context = context;
    }

    public void cancel() {
        MethodTracer.enter(80398);
        cancelled = true;
        if (scanTask != null) {
            // cancel(true) makes AsyncTask skip onPostExecute, so the listener gets no result for
            // a cancelled scan.
            scanTask.cancel(true);
            scanTask = null;
        }
        MethodTracer.exit(80398);
    }

    public void startScan(ScanListener listener) {
        MethodTracer.enter(80399);
        // Each call creates a new task and replaces the reference, so cancel reaches only the most
        // recent one.
        scanTask = new AlbumScanTask(listener);
        scanTask.execute();
        MethodTracer.exit(80399);
    }

    /**
     * 查询相册图片分类
     */
    private List<PhotoAlbum> queryAlbums() {
        MethodTracer.enter(80400);
        List<PhotoAlbum> albumList = new ArrayList<>();
        // The combined album, named from the all_photo string. It is filled alongside the folder
        // albums and put first at the end.
        PhotoAlbum album = new PhotoAlbum(context.getResources().getString(R.string.all_photo));
        Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = null;
        try {
            // Sorting by modification time, newest first, keeps each album's photo list in that
            // order and makes its first photo the newest.
            cursor = cr.query(imageUri, null, MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                    new String[] {"image/jpeg", "image/jpg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            // Keyed by bucket id, with one PhotoAlbum for each folder that has at least one file
            // on disk.
            Map<String, PhotoAlbum> groupedAlbumsMap = new HashMap<>();
            while (cursor.moveToNext()) {
                if (cancelled) {
                    // 已取消时直接返回空列表
                    return albumList;
                }
                // 获取图片目录id
                String bucketId = cursor.getString(cursor.getColumnIndex(
                        MediaStore.Images.Media.BUCKET_ID));
                // 获取图片目录名称
                String bucketName = cursor.getString(cursor.getColumnIndex(
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                String addTime = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_ADDED));
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                // A row whose file is gone is left out of both its folder album and the combined
                // album, so counts reflect only existing files.
                if (!isFileExists(path)) {
                    continue;
                }
                // A folder's first row creates its album with that photo as cover; later rows only
                // append and count. The same PhotoInfo goes into both lists, so two photos in
                // folder A and one in B give A 2, B 1 and the combined album 3.
                if (!groupedAlbumsMap.containsKey(bucketId)) {
                    PhotoAlbum currentAlbum = new PhotoAlbum();
                    currentAlbum.name = bucketName;
                    currentAlbum.count++;
                    currentAlbum.path = path;
                    PhotoInfo photoInfo = new PhotoInfo(path, addTime);
                    currentAlbum.photoList.add(photoInfo);

                    album.photoList.add(photoInfo);
                    album.count++;

                    groupedAlbumsMap.put(bucketId, currentAlbum);
                } else {
                    PhotoAlbum currentAlbum = groupedAlbumsMap.get(bucketId);
                    currentAlbum.count++;
                    PhotoInfo photoInfo = new PhotoInfo(path, addTime);
                    currentAlbum.photoList.add(photoInfo);

                    album.photoList.add(photoInfo);
                    album.count++;
                }
            }

            // HashMap keys have no fixed order, so folder albums come out in arbitrary order, not
            // by recency.
            Iterator iterator = groupedAlbumsMap.keySet().iterator();
            while (iterator.hasNext()) {
                albumList.add(groupedAlbumsMap.get(iterator.next()));
            }

            // With no existing files the list stays empty and no combined album is added.
            // Otherwise its cover is the newest photo of whichever folder album came first.
            if (!albumList.isEmpty()) {
                album.path = albumList.get(0).photoList.get(0).path;
                albumList.add(0, album);
            }

        } catch (Exception e) {
            // A failure, including a null cursor from the query, is logged and the list built so
            // far is returned.
            e.printStackTrace();
        } finally {
            // Runs on every exit, including the early return on cancel, so the cursor is closed
            // either way.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            MethodTracer.exit(80400);
        }
        return albumList;
    }

    /**
     * A null path makes the File constructor throw, which is caught and reported as a missing
     * file.
     */
    public boolean isFileExists(String path) {
        MethodTracer.enter(80401);
        try {
            File f = new File(path);
            if (!f.exists()) {
                MethodTracer.exit(80401);
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            MethodTracer.exit(80401);
            return false;
        }
        MethodTracer.exit(80401);
        return true;
    }

    class AlbumScanTask extends AsyncTask<Void, Void, List<PhotoAlbum>> {

        ScanListener listener;

        public AlbumScanTask(ScanListener listener) {
            this.listener = listener;
        }

        /**
         * Per AsyncTask, onPreExecute and onPostExecute run on the UI thread and doInBackground
         * runs on a worker thread.
         */
        @Override
        protected void onPreExecute() {
            MethodTracer.enter(80305);
            listener.onScanStart();
            MethodTracer.exit(80305);
        }

        @Override
        protected List<PhotoAlbum> doInBackground(Void... params) {
            MethodTracer.enter(80317);
            List<PhotoAlbum> list = queryAlbums();
            MethodTracer.exit(80317);
            return list;
        }

        @Override
        protected void onPostExecute(List<PhotoAlbum> result) {
            MethodTracer.enter(80318);
            listener.onAlbumsLoaded(result);
            MethodTracer.exit(80318);
        }

    }

    public interface ScanListener {
        void onAlbumsLoaded(List<PhotoAlbum> result);

        void onScanStart();
    }
}
