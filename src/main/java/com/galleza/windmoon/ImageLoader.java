/*
 * Queries the device's external image store for JPEG and PNG entries, newest-modified first, and
 * turns each row into a GalleryMediaItem holding path, id and add time. loadImages runs
 * synchronously on the caller's thread: rows whose file is not reported non-empty are dropped, and
 * the rest are added to the returned list and pushed one by one to the optional listener. cancel
 * sets a volatile flag that the loop checks on each row, so another thread can stop a running
 * load, and the partial list is still returned.
 */
package com.galleza.windmoon;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.quavatro.ingkee.common.widget.gallery.GalleryMediaItem;

import java.util.ArrayList;
import java.util.List;

public class ImageLoader {

    /**
     * 图片数据加载的回调接口
     */
    public interface OnImageLoadedListener {
        void onImageLoaded(GalleryMediaItem item);

    }

    private OnImageLoadedListener listener;
    private Context context;

    /**
     * Written by cancel(), possibly from another thread, and read by the load loop; volatile makes
     * that write visible without locking. No shown code clears it after construction, so a
     * cancelled instance stops loading on every later call.
     */
    private volatile boolean cancelled;

    public ImageLoader() {
        MethodTrace.enter(371);
        context = AppContext.getContext();
        cancelled = false;
        MethodTrace.exit(371);
    }

    /**
     * Any exception ends the loop early instead of propagating, and the items gathered so far are
     * returned; if the query itself returns null, the moveToNext call throws and is caught, giving
     * an empty list.
     */
    public List<GalleryMediaItem> loadImages() {
        MethodTrace.enter(383);
        List<GalleryMediaItem> result = new ArrayList<>();
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = context.getContentResolver();
        Cursor cursor = null;

        // 只查询jpeg和png的图片
        try {
            // The selection matches exactly two MIME types through two placeholders, and sorting
            // by DATE_MODIFIED descending puts the newest images first.
            cursor = mContentResolver.query(mImageUri, null,
                    MediaStore.Images.Media.MIME_TYPE + "=? or "
                            + MediaStore.Images.Media.MIME_TYPE + "=?",
                    new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED + " DESC");

            // moveToNext runs before the flag check, so the cursor advances one row even when
            // cancellation stops the loop.
            while (cursor.moveToNext() && !cancelled) {
                // 获取图片的路径
                String path = cursor.getString(cursor
                        .getColumnIndex(MediaStore.Images.Media.DATA));
                //获取图片ID
                String id = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                //获取添加时间
                String date = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED));
                GalleryMediaItem mediaItem = new GalleryMediaItem(1);
                mediaItem.date = date;
                mediaItem.picUrl = path;
                // A non-numeric id throws NumberFormatException, which is caught below and ends
                // the whole load, not just this row.
                mediaItem.thumbnailId = Integer.parseInt(id);
                // The item is built before this check but discarded if the file is not non-empty,
                // so it reaches neither the list nor the listener.
                boolean isEmpty = !FileUtils.INSTANCE.isFileNonEmpty(path);
                if (isEmpty) {
                    continue;
                }
                result.add(mediaItem);
                if (listener != null) {
                    // Called after the item is added to the list, on whatever thread runs
                    // loadImages.
                    listener.onImageLoaded(mediaItem);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // 其他错误被忽略，仍返回已加载的结果
        } finally {
            // Closing here covers normal completion, cancellation and exceptions alike.
            CloseUtils.close(cursor);

        }
        MethodTrace.exit(383);

        return result;
    }

    public void cancel() {
        cancelled = true;
    }

    /**
     * Returns this, so the listener can be set inline before calling loadImages.
     */
    public ImageLoader setListener(OnImageLoadedListener listener) {
        this.listener = listener;
        return this;
    }

}
