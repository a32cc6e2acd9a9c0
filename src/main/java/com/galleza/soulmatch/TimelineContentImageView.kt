/*
 * Shows a list of share items as a swipeable pager of zoomable images, with a back button placed
 * below the status bar. setData hands the list to an inner adapter that builds one
 * ZoomableDraweeView per page, with Fresco loading the item's imageUrl. Both the back button and a
 * confirmed single tap on an image close through dismissOrFinish: it calls the presenter's onReady
 * if setPresent stored one, otherwise it finishes the host Activity. Detaching from the window
 * also calls onReady and unregisters the view's own attach listener.
 */
package com.galleza.soulmatch

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.zoom.zoomable.DoubleTapGestureListener
import com.facebook.zoom.zoomable.ZoomableDraweeView
import androidx.viewpager.widget.PagerAdapter as BasePagerAdapter
import com.galleza.windmoon.ClickGuard
import com.galleza.windmoon.ImageViewerPresenter
import com.galleza.windmoon.LogFormatter
import com.galleza.windmoon.LogPrinter
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.ShareContract
import com.galleza.windmoon.StatusBarHelper
import com.galleza.windmoon.ViewHelper
import com.quavatro.ingkee.base.ui.viewpager.InkeViewPager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class TimelineContentImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ShareContract.ShareView,
    View.OnAttachStateChangeListener {
    private val pager: ViewPager
    private val adapter: ImagePagerAdapter
    /**
     * Null until setPresent; chooses between onReady and finishing the Activity when closing.
     */
    private var callback: ImageViewerPresenter? = null

    init {
        MethodTracer.traceEnter(8840)
        View.inflate(context, R.layout.view_timeline_conten_image, this)

        // Top margin equals the status bar height, so the button sits below it; the cast throws if
        // the layout params are not MarginLayoutParams.
        findViewById<ImageView>(R.id.image_back).apply {
            (layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                StatusBarHelper.statusBarHeightOf(this@TimelineContentImageView)
            ViewHelper.scheduleAccessibilityClick(this)
            setOnClickListener(BackClickListener())
        }

        pager = findViewById<InkeViewPager>(R.id.image_viewpager)
        adapter = ImagePagerAdapter()
        pager.adapter = adapter
        // The view listens to its own attach state; this registration is removed on the first
        // detach.
        addOnAttachStateChangeListener(this)

        MethodTracer.traceExit(8840)
    }

    override fun onViewAttachedToWindow(v: View?) {
        MethodTracer.traceEnter(8830)
        LogPrinter.logMessage(LogFormatter.formatLogMessage("onViewAttachedToWindow()"))
        MethodTracer.traceExit(8830)
    }

    override fun onViewDetachedFromWindow(v: View?) {
        MethodTracer.traceEnter(8831)
        LogPrinter.logMessage(LogFormatter.formatLogMessage("onViewDetachedFromWindow()"))
        // Removing the listener here means a later reattach or detach of this view logs nothing
        // and does not call onReady again.
        removeOnAttachStateChangeListener(this)
        callback?.onReady()
        MethodTracer.traceExit(8831)
    }

    override fun setData(imgList: List<ShareContract.ShareItem>, showWhich: Int) {
        MethodTracer.traceEnter(8833)
        // setItems only swaps the list reference, so notifyDataSetChanged must follow for the
        // pager to read the new count before currentItem is set; ViewPager clamps showWhich into
        // the page range.
        adapter.setItems(imgList)
        adapter.notifyDataSetChanged()
        pager.currentItem = showWhich
        MethodTracer.traceExit(8833)
    }

    override fun setPresent(present: ImageViewerPresenter) {
        MethodTracer.traceEnter(8835)
        this.callback = present
        MethodTracer.traceExit(8835)
    }

    private fun dismissOrFinish() {
        MethodTracer.traceEnter(8837)
        // Reading the field once keeps the null check and the call on one value.
        val present = callback
        if (present != null) {
            present.onReady()
        } else {
            (context as Activity).finish()
        }
        MethodTracer.traceExit(8837)
    }

    private inner class ImagePagerAdapter : BasePagerAdapter() {
        /**
         * Initializers run in declaration order, so the items initializer runs between this
         * traceEnter and the traceExit below.
         */
        init {
            MethodTracer.traceEnter(11682)
        }

        /**
         * Empty until setData, so the pager has zero pages before then.
         */
        private var items: List<ShareContract.ShareItem> = emptyList()

        init {
            MethodTracer.traceExit(11682)
        }

        fun setItems(list: List<ShareContract.ShareItem>) {
            MethodTracer.traceEnter(11672)
            items = list
            MethodTracer.traceExit(11672)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            MethodTracer.traceEnter(11678)
            // Each page gets a new view that is itself the page key, which is why isViewFromObject
            // compares identity and destroyItem casts the key to View.
            val view = ZoomableDraweeView(container.context)
            view.setIsLongpressEnabled(true)
            view.setTapListener(ImageTapListener(view))
            view.controller = Fresco.newDraweeControllerBuilder()
                .setUri(items[position].imageUrl)
                .build()
            // The placeholder shows until the image loads; fade duration 0 swaps it in with no
            // crossfade.
            view.hierarchy.setPlaceholderImage(R.mipmap.ic_post_cover, ScalingUtils.ScaleType.FIT_CENTER)
            view.hierarchy.setFadeDuration(0)
            container.addView(view)
            MethodTracer.traceExit(11678)
            return view
        }

        override fun getCount(): Int {
            MethodTracer.traceEnter(11679)
            val count = items.size
            MethodTracer.traceExit(11679)
            return count
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            MethodTracer.traceEnter(11680)
            val isSame = view === obj
            MethodTracer.traceExit(11680)
            return isSame
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            MethodTracer.traceEnter(11681)
            container.removeView(obj as View)
            MethodTracer.traceExit(11681)
        }
    }

    private inner class ImageTapListener(zoomView: ZoomableDraweeView) :
        DoubleTapGestureListener(zoomView) {
        init {
            MethodTracer.traceEnter(10531)
            MethodTracer.traceExit(10531)
        }

        /**
         * Returning true marks the tap as consumed after closing.
         */
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            MethodTracer.traceEnter(10530)
            dismissOrFinish()
            MethodTracer.traceExit(10530)
            return true
        }
    }

    inner class BackClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            MethodTracer.traceEnter(9252)
            // A throttled click returns early but still ends the trace.
            if (ClickGuard.shouldThrottle(view)) {
                MethodTracer.traceExit(9252)
                return
            }
            // The close runs in a main-dispatcher coroutine; the job and the clicked view are then
            // passed to attachNodeHost.
            val job = GlobalScope.launch(Dispatchers.Main) {
                MethodTracer.traceEnter(23531)
                dismissOrFinish()
                MethodTracer.traceExit(23531)
            }
            ViewHelper.attachNodeHost(job, view)
            MethodTracer.traceExit(9252)
        }
    }
}
