/*
 * A FrameLayout that implements ShareContract.ShareView and pages through share items as zoomable
 * Fresco images. setData builds a ViewPager whose inner adapter creates one ZoomableDraweeView per
 * item, loaded from that item's image URL. Each page has a tap listener. A long press opens a
 * bottom-sheet menu whose save item writes the current page's image to a cached PNG and passes its
 * path to ImageUtils.saveImageFromPath. A confirmed single tap calls presenter.onReady(). setData
 * must run before any tap or save, and setPresent before a single tap, because those paths use the
 * fields that these two methods set.
 */
package com.galleza.soulmatch;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.zoom.zoomable.DoubleTapGestureListener;
import com.facebook.zoom.zoomable.ZoomableDraweeView;
import com.galleza.common.ui.dialog.IkBottomSheetDialog;
import com.galleza.windmoon.AppLog;
import androidx.viewpager.widget.PagerAdapter;
import com.galleza.windmoon.FileUtils;
import com.galleza.windmoon.ImageUtils;
import com.galleza.windmoon.MethodTrace;
import com.galleza.windmoon.ReadyCallback;
import com.galleza.windmoon.ShareContract;
import com.galleza.windmoon.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public final class IKDefaultPhotoView extends FrameLayout implements ShareContract.ShareView {

    /**
     * Both are assigned only in setData and are read by saveCurrentImage.
     */
    private ViewPager viewPager;
    private PhotoPagerAdapter adapter;

    public IKDefaultPhotoView(@NonNull Context context) {
        this(context, null);
    }

    public IKDefaultPhotoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IKDefaultPhotoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void setData(List<ShareContract.ShareItem> list, int start) {
        MethodTrace.enter(1284);
        // Each call builds and adds another ViewPager. The -1/-1 layout params are MATCH_PARENT in
        // both directions.
        viewPager = new ViewPager(getContext());
        addView(viewPager, new ViewGroup.LayoutParams(-1, -1));
        adapter = new PhotoPagerAdapter();
        // The adapter stores the caller's list reference as given.
        adapter.setPhotos(list);
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(start);
        MethodTrace.exit(1284);
    }

    private void showSaveMenu() {
        MethodTrace.enter(1287);
        // The menu has one item, at index 0. Choosing it calls saveCurrentImage, which ignores
        // `which`. The cancel button has no listener.
        List<String> items = new ArrayList<>();
        items.add("保存图片");
        new IkBottomSheetDialog.MenuBuilder(getContext())
                .setItems(items, (dialog, which) -> saveCurrentImage(dialog, which))
                .setNegativeButton("取消", null)
                .create().show();
        MethodTrace.exit(1287);
    }

    private void saveCurrentImage(DialogInterface dialog, int which) {
        MethodTrace.enter(1379);
        int item = viewPager.getCurrentItem();
        // The current page index picks both the title used in the cache file name and, on a cache
        // miss, the URL to load.
        String title = adapter.getPhotos().get(item).getTitle();
        // The cache name is derived from the title, for example "cat" gives "image_cat.png", so
        // pages with the same title share one cache file.
        File tempFile = FileUtils.INSTANCE.getCacheFile(getContext(), "image_" + title + ".png", false);
        AppLog.debug("MessageActionDialog.saveImageLocal():${path.absolutePath}");

        // A non-empty cached file is reused directly. Otherwise the bitmap is downloaded and
        // written first.
        if (tempFile.exists() && tempFile.length() > 0) {
            //已缓存
            dialog.dismiss();
            ImageUtils.INSTANCE.saveImageFromPath(getContext(), tempFile.getAbsolutePath());
            ToastUtils.postToast("保存图片成功");
        } else {
            ImageUtils.INSTANCE.loadBitmap(getContext(), adapter.getPhotos().get(item).getImageUrl(), bitmap -> saveBitmapToFile(tempFile, bitmap));
            // In this branch the dialog closes right after the load starts. Saving and its toast
            // happen later in saveBitmapToFile.
            dialog.dismiss();
        }
        MethodTrace.exit(1379);
    }

    /**
     * Returns Unit.INSTANCE because it serves as the Kotlin callback given to loadBitmap. A null
     * or recycled bitmap only shows the failure toast.
     */
    private Unit saveBitmapToFile(File tempFile, Bitmap bitmap) {
        MethodTrace.enter(1380);
        if (bitmap != null && !bitmap.isRecycled()) {
            try (FileOutputStream out = new FileOutputStream(tempFile)) {
                // The image is compressed as PNG into the stream, which try-with-resources closes.
                // Android ignores the quality value of 100 for this lossless format.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                // A missing or empty file after compressing counts as failure, so nothing is
                // passed to saveImageFromPath.
                if (tempFile.exists() && tempFile.length() > 0) {
                    //保存成功
                    ImageUtils.INSTANCE.saveImageFromPath(getContext(), tempFile.getAbsolutePath());
                    ToastUtils.postToast("保存图片成功");
                } else {
                    //保存失败
                    ToastUtils.postToast("保存图片失败");
                }
            } catch (Exception e) {
                // Write errors show the failure toast
                ToastUtils.postToast("保存图片失败");
            }
            Unit kotlinTemp;
            MethodTrace.exit(1380);
            return kotlinTemp = Unit.INSTANCE;

        } else {
            ToastUtils.postToast("保存图片失败");
        }
        Unit kotlinTemp;
        MethodTrace.exit(1380);
        return kotlinTemp = Unit.INSTANCE;
    }


    /**
     * Set through setPresent. notifyReady calls it directly, so it must be set before a single tap
     * arrives.
     */
    private ReadyCallback presenter;

    @Override
    public void setPresent(ReadyCallback presenter) {
        this.presenter = presenter;
    }

    private void notifyReady() {
        MethodTrace.enter(1289);
        presenter.onReady();
        MethodTrace.exit(1289);
    }

    /**
     * Pages are created on demand from the stored photo list. Each page's view is also its key
     * object.
     */
    class PhotoPagerAdapter extends PagerAdapter {
        private List<ShareContract.ShareItem> photos;

        private PhotoPagerAdapter() {
            super();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // the key.
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            MethodTrace.enter(1311);
            ZoomableDraweeView view = new ZoomableDraweeView(container.getContext());
            // Long press must be enabled here for PhotoTapListener.onLongPress, and so the save
            // menu, to be reached.
            view.setIsLongpressEnabled(true);
            view.setTapListener(new PhotoTapListener(view));
            DraweeController build = Fresco.newDraweeControllerBuilder()
                    .setUri(photos.get(position).getImageUrl())
                    .build();
            view.setController(build);
            container.addView(view);
            MethodTrace.exit(1311);
            return view;
        }

        @Override
        public int getCount() {
            MethodTrace.enter(1312);
            // Returns 0 until setPhotos supplies a list, so an adapter without data shows no
            // pages.
            if (photos == null) {
                MethodTrace.exit(1312);
                return 0;
            } else {
                int size = photos.size();
                MethodTrace.exit(1312);
                return size;
            }
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            MethodTrace.enter(1313);
            // Removes the view that instantiateItem added for this position.
            container.removeView((View) object);
            MethodTrace.exit(1313);
        }

        public List<ShareContract.ShareItem> getPhotos() {
            return photos;
        }

        public void setPhotos(List<ShareContract.ShareItem> photos) {
            this.photos = photos;
        }
    }

    /**
     * Routes a long press to the save menu and a confirmed single tap to the presenter. Double-tap
     * handling stays with DoubleTapGestureListener.
     */
    class PhotoTapListener extends DoubleTapGestureListener {

        public PhotoTapListener(ZoomableDraweeView view) {
            super(view);
        }

        @Override
        public void onLongPress(@NonNull MotionEvent e) {
            MethodTrace.enter(863);
            showSaveMenu();
            MethodTrace.exit(863);
        }

        @Override
        public boolean onSingleTapConfirmed(@NonNull MotionEvent e) {
            MethodTrace.enter(865);
            notifyReady();
            MethodTrace.exit(865);
            // Returning true marks the single tap as consumed.
            return true;
        }
    }
}
