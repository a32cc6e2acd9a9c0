/*
 * Shows a pager of zoomable images and serves as the ShareContract view. setData loads the items,
 * jumps to the requested page, wires the back button and pushes the title guideline below the
 * status bar. Each page is a Fresco ZoomableDraweeView: a single tap closes the view, and a long
 * press opens a bottom sheet with one save entry. Closing calls the ReadyCallback from setPresent
 * and then the optional dismissCallback, so setPresent must run before any tap or back press.
 * Saving reuses a cached PNG named after the current item's title when one exists; otherwise it
 * downloads the bitmap and writes it there first.
 */
package com.galleza.soulmatch.view

import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.constraintlayout.widget.Guideline
import androidx.viewpager.widget.ViewPager

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.zoom.zoomable.DoubleTapGestureListener
import com.facebook.zoom.zoomable.ZoomableDraweeView
import com.galleza.common.ui.dialog.IkBottomSheetDialog
import com.galleza.soulmatch.R
import com.galleza.windmoon.ShareContract
import com.galleza.windmoon.ReadyCallback
import androidx.viewpager.widget.PagerAdapter
import com.galleza.windmoon.FileUtils
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.ImageUtils
import com.galleza.windmoon.installAccessibilityClick
import com.galleza.windmoon.Logger
import com.galleza.windmoon.postToast
import com.galleza.windmoon.shouldThrottle

import java.io.FileOutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class UserPageAvatarView @JvmOverloads constructor(
        ctx: Context, attrs: AttributeSet? = null, styleId: Int = 0)
    : FrameLayout(ctx, attrs, styleId), ShareContract.ShareView {

    /**
     * dismissView reads this, so a tap or back press before setPresent throws an
     * uninitialized-property exception.
     */
    private lateinit var mPresent: ReadyCallback

    private val viewPager: ViewPager
    private val adapter: ImagePagerAdapter

    /**
     * The layout must be inflated before findViewById. The adapter is attached once here, and
     * setData only swaps its list.
     */
    init {
        View.inflate(ctx, R.layout.view_user_page_avatar, this)

        viewPager = findViewById(R.id.avatar_view_pager)
        adapter = ImagePagerAdapter()
        viewPager.adapter = adapter
    }

    override fun setData(imgList: List<ShareContract.ShareItem>, showWhich: Int) {
        adapter.setImages(imgList)
        // This runs before currentItem is set, so the pager applies showWhich against the count of
        // the new list.
        adapter.notifyDataSetChanged()
        viewPager.currentItem = showWhich

        // A new back-button listener is set on every setData call and replaces the earlier one.
        val backBtn = findViewById<ImageView>(R.id.avatar_view_back)
        backBtn.installAccessibilityClick()
        backBtn.setOnClickListener(SaveImageListener.AvatarClickListener(this))

        findViewById<Guideline>(R.id.title_guideline).setGuidelineBegin(getStatusBarHeight())
    }

    /**
     * getIdentifier returns 0 when the platform has no status_bar_height dimen, and the guideline
     * then starts at 0.
     */
    private fun getStatusBarHeight(): Int {
        val resourceId: Int = resources.getIdentifier("status_bar_height", "dimen",
                "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelOffset(resourceId)
        } else 0
    }

    private fun showSaveMenu() {
        // The list has one entry, and saveImage ignores the clicked index; it saves whichever page
        // is currently shown.
        val list: MutableList<String> = ArrayList()
        list.add("保存图片")

        IkBottomSheetDialog.MenuBuilder(context)
                .setItems(list, SaveImageListener(this))
                .setNegativeButton("取消", null)
                .create().show()
    }

    override fun setPresent(present: ReadyCallback) {
        this.mPresent = present
    }

    /**
     * This runs after mPresent.onReady() on each dismissal; when it is null, only the presenter is
     * told.
     */
    var dismissCallback: (() -> Unit)? = null

    inner class ImagePagerAdapter: PagerAdapter() {
        /**
         * Stays null until setImages; getCount then reports 0, so the pager creates no pages.
         */
        private var images: List<ShareContract.ShareItem>? = null

        fun setImages(list: List<ShareContract.ShareItem>) {
            images = list
        }

        fun getImages(): List<ShareContract.ShareItem>? {
            return images
        }

        /**
         * Each page gets a fresh view with long press enabled so ZoomTapListener.onLongPress can
         * fire. The view itself is the page key, which isViewFromObject matches by identity.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = ZoomableDraweeView(container.context)
            view.setIsLongpressEnabled(true)
            view.setTapListener(ZoomTapListener(view))

            val controller = Fresco.newDraweeControllerBuilder()
                    .setUri(images!![position].imageUrl)
                    .build()
            view.controller = controller

            container.addView(view)
            return view
        }

        override fun getCount(): Int {
            return images?.size ?: 0
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view === obj
        }

        /**
         * Removes the view that instantiateItem returned; pages are not cached.
         */
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }
    }

    /**
     * Keeps the base class's double-tap handling and replaces single-tap and long-press behavior.
     */
    inner class ZoomTapListener(zoomView: ZoomableDraweeView): DoubleTapGestureListener(zoomView) {
        override fun onLongPress(e: MotionEvent) {
            showSaveMenu()
        }

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            dismissView()
            return true
        }
    }

    private fun dismissView() {
        mPresent.onReady()
        dismissCallback?.invoke()
    }

    /**
     * As a nested class it holds an explicit reference to the view, and it can still reach the
     * view's private viewPager and adapter.
     */
    class SaveImageListener(private val avatarView: UserPageAvatarView) : IkBottomSheetDialog.OnItemClickListener {
        override fun onClick(di: DialogInterface, i: Int) {
            saveImage(di, i)
        }

        fun saveImage(dialog: DialogInterface, i: Int) {
            val index = avatarView.viewPager.currentItem
            val title = avatarView.adapter.getImages()!![index].title

            // The file name comes only from the title, so items with equal titles share one cache
            // file.
            val file = FileUtils.getCacheFile(avatarView.context, "image_$title.png", false)
            Logger.log("MessageActionDialog.saveImageLocal():${file.absolutePath}")

            // Already cached locally: save it straight away
            if (file.exists() && file.length() > 0) {
                dialog.dismiss()
                ImageUtils.saveImageFromPath(avatarView.context, file.absolutePath)
                "保存图片成功".postToast()
                return
            }
            // When nothing is cached, the image is loaded from its URL, and the callback writes it
            // to the cache file before saving.
            ImageUtils.loadBitmap(avatarView.context, avatarView.adapter.getImages()!![index].imageUrl) label@{ bitmap->
                if (bitmap == null || bitmap.isRecycled) {
                    "保存图片失败".postToast()
                    return@label
                }

                try {
                    // use closes the stream even if compress throws; PNG is lossless, so the
                    // quality value 100 has no effect.
                    FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                    // The file is checked again so that an empty or missing write is reported as a
                    // failure.
                    if (file.exists() && file.length() > 0) {
                        ImageUtils.saveImageFromPath(avatarView.context, file.absolutePath)
                        "保存图片成功".postToast()
                    } else {
                        "保存图片失败".postToast()
                    }
                } catch (e: Exception) {
                    Logger.log("MessageActionDialog.saveImageLocal() failed: $e")
                    "保存图片失败".postToast()
                }

            }
            // The menu closes right after the load starts; the callback runs later and posts its
            // own toast.
            dialog.dismiss()
        }

        class AvatarClickListener(private val avatarView: UserPageAvatarView): View.OnClickListener {
            override fun onClick(v: View) {
                // When v.shouldThrottle() is true, this click starts no dismissal.
                if (v.shouldThrottle()) return

                // dismissView runs in a coroutine on Dispatchers.Main and calls the presenter,
                // then dismissCallback.
                GlobalScope.launch(Dispatchers.Main) {
                    avatarView.dismissView()
                }.attachNodeHost(v)
            }
        }
    }
}
