/*
 * Shows a swipeable pager of zoomable images from a list of share items, reports single taps to a
 * ready callback, and offers a bottom-sheet menu to save the current image. setData fills the
 * adapter and jumps to a page. instantiateItem builds one zoomable view per page, and its gesture
 * listener routes long presses and single taps back into this view. setPresent must be called
 * before any single tap, because the callback is read without a check. Saving reuses a cache file
 * named after the item title and writes a PNG there first when none exists.
 */
package com.galleza.soulmatch.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.zoom.zoomable.DoubleTapGestureListener
import com.facebook.zoom.zoomable.ZoomableDraweeView
import com.galleza.common.ui.dialog.IkBottomSheetDialog
import com.galleza.soulmatch.R
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.FileUtils
import com.galleza.windmoon.ImageUtils
import com.galleza.windmoon.Logger
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.ReadyCallback
import com.galleza.windmoon.ShareContract.ShareItem
import com.galleza.windmoon.ShareContract.ShareView
import com.galleza.windmoon.ToastUtils
import com.galleza.windmoon.ViewUtils
import com.quavatro.ingkee.base.ui.viewpager.InkeViewPager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.FileOutputStream

class MessageImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0):
    FrameLayout(context, attrs, defStyle), ShareView {
    /**
     * Holds the InkeViewPager found in init; it is cast back to that type to install the adapter.
     */
    private val viewPager: ViewPager
    private val adapter: ImageAdapter
    /**
     * Reading this before setPresent has run throws, so a single tap before then would crash
     * notifyPresent.
     */
    private lateinit var mPresent: ReadyCallback
    init {
        MethodTrace.enter(5792)
        View.inflate(context, R.layout.view_message_image, this)
        this.findViewById<ImageView>(R.id.message_image_more).apply {
            ViewUtils.installAccessibilityClick(this)
            setOnClickListener(object: View.OnClickListener {
                override fun onClick(view: View) {
                    MethodTrace.enter(7238)
                    // Repeated clicks that the throttle rejects do not open another menu.
                    if (ClickThrottle.shouldThrottle(view)) {
                        MethodTrace.exit(7238)
                        return
                    }
                    // The menu is shown from a coroutine on the main dispatcher because it builds
                    // and shows a dialog.
                    val job = GlobalScope.launch(Dispatchers.Main) {
                        MethodTrace.enter(6598)
                        handleLongPress()
                        MethodTrace.exit(6598)
                    }
                    ViewUtils.attachNodeHost(
                        job,
                        view
                    )
                    MethodTrace.exit(7238)
                }
            })
        }
        viewPager = this.findViewById<InkeViewPager>(R.id.message_image_viewpager)
        adapter = ImageAdapter()
        (viewPager as InkeViewPager).setAdapter(adapter)
        MethodTrace.exit(5792)
    }

    /**
     * The adapter is notified before the page is chosen, so the pager already knows the new count;
     * ViewPager clamps the index to that count, so showWhich 5 with three images shows index 2.
     */
    override fun setData(imgList: List<ShareItem>, showWhich: Int) {
        MethodTrace.enter(5779)
        adapter.images = imgList
        adapter.notifyDataSetChanged()
        viewPager.currentItem = showWhich
        MethodTrace.exit(5779)
    }

    /**
     * The menu has a single entry, which saves the page currently shown.
     */
    private fun showSaveMenu() {
        MethodTrace.enter(5783)
        val list = ArrayList<String>()
        list.add("保存图片")
        IkBottomSheetDialog.MenuBuilder(context).setItems(list, IkBottomSheetDialog.OnMenuItemClickListener { dialog, which ->
            MethodTrace.enter(6500)
            val index = viewPager.currentItem
            // Guards against an empty list or a stale index; viewPager.adapter is the same
            // ImageAdapter, so its count is images.size.
            if(index >= 0 && index < (viewPager.adapter?.count ?: 0)) {
                val title = adapter.images[index].title
                // The name comes from the title, so title "a1" maps to "image_a1.png", and items
                // with the same title share one cached file.
                val cacheFile = FileUtils.getCacheFile(context, "image_" + title + ".png", false)
                Logger.log("MessageActionDialog.saveImageLocal():" + cacheFile.absolutePath)

                // No cached copy yet: load the bitmap and write it to the cache file first
                if(!cacheFile.exists() || cacheFile.length() <= 0) {
                    // The load is asynchronous, so the dialog is dismissed right after the request
                    // starts, before the result arrives.
                    ImageUtils.loadBitmap(context, adapter.images[index].imageUrl) { bitmap ->
                        MethodTrace.enter(6644)
                        // A null or recycled bitmap cannot be compressed and is reported as a
                        // failure.
                        if(bitmap != null && !bitmap.isRecycled) {
                            try {
                                // use closes the stream even when compress throws.
                                FileOutputStream(cacheFile).use { out ->
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                                }
                                // The file is checked again because an empty result would
                                // otherwise be exported as if it had worked.
                                if(cacheFile.exists() && cacheFile.length() > 0) {
                                    ImageUtils.saveImageFromPath(context, cacheFile.absolutePath)
                                    ToastUtils.postToast("保存图片成功")
                                }else{
                                    ToastUtils.postToast("保存图片失败")
                                }
                            }catch (e: Exception) {
                                // A partial file longer than zero bytes would pass the check above
                                // as a valid copy, so it is removed to force a reload on the next
                                // attempt.
                                cacheFile.delete()
                                ToastUtils.postToast("保存图片失败")
                            }
                        }else{
                            ToastUtils.postToast("保存图片失败")
                        }
                        MethodTrace.exit(6644)
                    }
                    dialog.dismiss()
                }else{
                    // A non-empty cached copy is exported directly, with no reload or re-encode.
                    dialog.dismiss()
                    ImageUtils.saveImageFromPath(context, cacheFile.absolutePath)
                    ToastUtils.postToast("保存图片成功")
                }
            }
            MethodTrace.exit(6500)
        }).setNegativeButton("取消", null).create().show()
        MethodTrace.exit(5783)
    }

    override fun setPresent(present: ReadyCallback) {
        MethodTrace.enter(5786)
        this.mPresent = present
        MethodTrace.exit(5786)
    }

    private fun notifyPresent() {
        MethodTrace.enter(5788)
        mPresent.onReady()
        MethodTrace.exit(5788)
    }

    /**
     * Extends the double-tap listener, so double-tap zoom comes from the base class while long
     * press and single tap go to this outer view.
     */
    private inner class ZoomGestureListener(zoomableDraweeView: ZoomableDraweeView): DoubleTapGestureListener(zoomableDraweeView) {
        init {
            MethodTrace.enter(5320)
            MethodTrace.exit(5320)
        }

        override fun onLongPress(e: MotionEvent?) {
            MethodTrace.enter(5316)
            handleLongPress()
            MethodTrace.exit(5316)
        }

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            MethodTrace.enter(5317)
            handleSingleTap()
            MethodTrace.exit(5317)
            // Returning true marks the tap as handled.
            return true
        }
    }

    private fun handleLongPress() {
        MethodTrace.enter(5799)
        showSaveMenu()
        MethodTrace.exit(5799)
    }

    private fun handleSingleTap() {
        MethodTrace.enter(5802)
        notifyPresent()
        MethodTrace.exit(5802)
    }

    private inner class ImageAdapter: PagerAdapter() {
        init {
            MethodTrace.enter(5532)
        }
        /**
         * The setter only stores the list, so the caller must call notifyDataSetChanged, as
         * setData does.
         */
        var images:List<ShareItem> = emptyList()
            set(value) {
                MethodTrace.enter(5520)
                field =value
                MethodTrace.exit(5520)
            }
        init {
            MethodTrace.exit(5532)
        }
        override fun getCount(): Int {
            MethodTrace.enter(5524)
            val count = images.size
            MethodTrace.exit(5524)
            return count
        }

        /**
         * Each page's key object is its view, so identity comparison is enough.
         */
        override fun isViewFromObject(view: View, o: Any): Boolean {
            MethodTrace.enter(5529)
            val result = view === o
            MethodTrace.exit(5529)
            return result
        }

        /**
         * Builds a fresh view for every page the pager asks for; nothing is reused after
         * destroyItem.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            MethodTrace.enter(5522)
            val zoom = ZoomableDraweeView(container.context)
            // Long-press detection is switched on so that onLongPress can reach the listener and
            // open the save menu.
            zoom.setIsLongpressEnabled(true)
            zoom.setTapListener(ZoomGestureListener(zoom))
            var url = images[position].imageUrl
            // Local paths need a file scheme for Fresco
            if(!url.startsWith("http")) {
                url = "file://${url}"
            }
            zoom.controller = Fresco.newDraweeControllerBuilder()
                .setUri(url).build()
            container.addView(zoom)
            MethodTrace.exit(5522)
            return zoom
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            MethodTrace.enter(5531)
            // The object is the view that instantiateItem returned, so it can be cast and removed
            // directly.
            container.removeView(obj as View)
            MethodTrace.exit(5531)
        }
    }

}
