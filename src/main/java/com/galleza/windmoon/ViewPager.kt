/*
 * Collects the pieces of a photo picker and viewer. A touch handler turns raw motion events into
 * drag, fling and pinch-scale callbacks, and a tap handler drives double-tap zoom steps on a zoom
 * attacher. Fresco-based loaders feed a pager of full-screen previews and two photo grids, one for
 * plain clicks and one for multi-selection. Each grid adapter passes itself to its holders as the
 * listener, so holder events go through the adapter, which updates selection state before calling
 * the outer listener. Small standalone helpers cover toasts, rotated bitmaps, storage paths, a
 * remote hide-flag config and a SQLite download table.
 */
package com.galleza.windmoon

import android.content.ContentResolver
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.MotionEvent.ACTION_CANCEL
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_MOVE
import android.view.MotionEvent.ACTION_POINTER_UP
import android.view.MotionEvent.ACTION_UP
import android.view.ScaleGestureDetector
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import com.github.chrisbanes.photoview.PhotoView
import com.facebook.common.executors.CallerThreadExecutor
import com.facebook.common.executors.UiThreadImmediateExecutorService
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.Priority
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.photoselector.R
import com.quavatro.ingkee.photoselector.album.PhotoAlbum
import com.quavatro.ingkee.photoselector.album.PhotoInfo
import androidx.recyclerview.widget.RecyclerView
import retrofit2.http.GET
import java.io.File
import java.lang.reflect.Field
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.sqrt

/**
 * Gson reads each flag from the JSON key in its SerializedName, which the field: target puts on
 * the backing field where Gson looks; a key missing from the response leaves that flag false.
 */
class HideConfig(
    @field:SerializedName("family_hide")
    val hideFamilyEntry: Boolean = false,
    @field:SerializedName("add_white")
    val whitePackage: Boolean = false,
    @field:SerializedName("yd_token_cache_flag")
    val tokenUseCache: Boolean = false,
    @field:SerializedName("task_center_hide")
    val taskCenterHide: Boolean = false
)

interface HideConfigApi {
    /**
     * The path is relative, so Retrofit resolves it against the base URL of the instance that
     * creates this API; being suspend, it must be called from a coroutine.
     */
    @GET("api/common/app_hide")
    suspend fun getHideConfig(): ApiResponse<HideConfig>
}

/**
 * Callback for a scale step, with the factor and the focus point in view coordinates; the nested
 * handler calls a GestureCallback rather than this interface.
 */
interface ScaleChangeListener {
    fun onScaleChanged(scale: Float, focusX: Float, focusY: Float)

    /**
     * Feeds every touch event to a ScaleGestureDetector and does its own drag and fling tracking
     * on one active pointer, reporting onDrag, onFling, onScale and onScaleEnd to the listener.
     * State carries over between events, so it must see the whole sequence from ACTION_DOWN
     * onward.
     */
    class ScaleGestureHandler(
        context: Context,
        private val listener: GestureCallback
    ) : ScaleGestureDetector.OnScaleGestureListener {

        // Created in init with this object as its listener, so pinch events come back through
        // onScale, onScaleBegin and onScaleEnd.
        private val scaleDetector: ScaleGestureDetector
        // Minimum finger travel, in pixels for this device, before a move counts as a drag.
        private val touchSlop: Float
        // A finished drag is reported as a fling only when its larger velocity component reaches
        // this many pixels per second.
        private val minFlingVelocity: Float
        // Goes true once the finger passes touchSlop and stays true until the next ACTION_DOWN;
        // velocity samples and onDrag calls happen only while it is true.
        private var dragging = false
        // Id of the pointer whose motion drives drags; INVALID_POINTER_ID between gestures.
        private var activePointerId = MotionEvent.INVALID_POINTER_ID
        private var activePointerIndex = 0

        // Exists only from ACTION_DOWN until ACTION_UP or ACTION_CANCEL, where it is recycled and
        // cleared.
        private var velocityTracker: VelocityTracker? = null
        // Position of the active pointer at the last reported drag, or where the gesture started
        // if none has been reported yet.
        private var lastX = 0f
        private var lastY = 0f

        init {
            scaleDetector = ScaleGestureDetector(context, this)
            val configuration = ViewConfiguration.get(context)
            minFlingVelocity = configuration.scaledMinimumFlingVelocity.toFloat()
            touchSlop = configuration.scaledTouchSlop.toFloat()
        }

        /**
         * Responsible for processing scales, flings, and scrolls. Delegates the results to
         * the handler passed in the constructor.
         */
        fun onTouchEvent(ev: MotionEvent): Boolean {
            // The scale detector sees every event first, so a pinch and single-pointer drag
            // tracking can run over the same event stream.
            scaleDetector.onTouchEvent(ev)

            // The first pass only keeps track of which pointer is active; the second pass below
            // works out the motion.
            when (val action = MotionEventHelper.getActionMasked(ev)) {
                ACTION_DOWN -> {
                    activePointerId = ev.getPointerId(0)
                }
                ACTION_CANCEL, ACTION_UP -> {
                    activePointerId = MotionEvent.INVALID_POINTER_ID
                }
                ACTION_POINTER_UP -> {
                    val pointerIndex: Int = MotionEventHelper.getActionIndex(ev)
                    val pointerId: Int = MotionEventHelper.getPointerId(ev, pointerIndex)
                    // Resetting lastX and lastY to the remaining pointer makes the next move
                    // measure its delta from that pointer, so the content does not jump by the
                    // distance between the two fingers.
                    if (pointerId == activePointerId) {
                        // This was our active pointer going up. Choose a new
                        // active pointer and adjust accordingly.
                        val newPointerIndex = if (pointerIndex == 0) 1 else 0
                        activePointerId = MotionEventHelper.getPointerId(ev, newPointerIndex)
                        lastX = MotionEventHelper.getX(ev, newPointerIndex)
                        lastY = MotionEventHelper.getY(ev, newPointerIndex)
                    }
                }
            }

            // With no active pointer, pointer id 0 is looked up instead.
            val activePointerIndex = MotionEventHelper.findPointerIndex(ev, if (activePointerId != MotionEvent.INVALID_POINTER_ID) activePointerId else 0)
            this.activePointerIndex = activePointerIndex

            // If the index lookup fails, for example because the id is no longer in this event,
            // the coordinates of the event's first pointer are used.
            fun getActivePointerX(ev: MotionEvent) = try {
                MotionEventHelper.getX(ev, activePointerIndex)
            } catch (e: Exception) {
                ev.x
            }

            fun getActivePointerY(ev: MotionEvent) = try {
                MotionEventHelper.getY(ev, activePointerIndex)
            } catch (e: Exception) {
                ev.y
            }

            when (MotionEventHelper.getActionMasked(ev)) {
                ACTION_DOWN -> {
                    // Each gesture starts a fresh tracker with the down event as its first sample.
                    velocityTracker = VelocityTracker.obtain()
                    velocityTracker?.addMovement(ev)
                    lastX = getActivePointerX(ev)
                    lastY = getActivePointerY(ev)
                    dragging = false
                }
                ACTION_MOVE -> {
                    val x = getActivePointerX(ev)
                    val y = getActivePointerY(ev)
                    val dx = x - lastX
                    val dy = y - lastY
                    // Until the slop is passed, lastX and lastY stay at the down point, so the
                    // distance adds up from there. With a slop of 24 px, a move of (15, 20)
                    // measures 25 px, starts the drag and sends onDrag(15, 20) at once.
                    if (!dragging) {
                        dragging = sqrt((dx * dx + dy * dy).toDouble()) >= touchSlop
                    }
                    if (dragging) {
                        listener.onDrag(dx, dy)
                        lastX = x
                        lastY = y
                        velocityTracker?.addMovement(ev)
                    }
                }
                ACTION_CANCEL -> {
                    velocityTracker?.recycle()
                    velocityTracker = null
                }
                ACTION_UP -> {
                    velocityTracker?.let {
                        if (dragging) {
                            lastX = getActivePointerX(ev)
                            lastY = getActivePointerY(ev)
                            // Compute velocity in pixels per second
                            it.addMovement(ev)
                            // Units of 1000 turn the tracker's velocity into pixels per second,
                            // matching the per-second minFlingVelocity.
                            it.computeCurrentVelocity(1000)
                            val vX = it.xVelocity
                            val vY = it.yVelocity
                            // If the velocity is at least minVelocity, perform a fling
                            if (max(abs(vX), abs(vY)) >= minFlingVelocity) {
                                // Velocities are passed negated, and the position is where the
                                // finger lifted.
                                listener.onFling(
                                    lastX, lastY, -vX, -vY
                                )
                            }

                        }
                    }
                    velocityTracker?.let {
                        it.recycle()
                        velocityTracker = null
                    }
                }
            }
            // Always consumes the event, so the view keeps receiving the rest of the gesture.
            return true
        }

        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val scaleFactor = detector.scaleFactor
            // Returning false tells ScaleGestureDetector the event was not handled, so it keeps
            // measuring the next factor from the last handled span rather than reporting a broken
            // value.
            if (scaleFactor.isNaN() || scaleFactor.isInfinite()) {
                return false
            }
            listener.onScale(scaleFactor, detector.focusX, detector.focusY)
            return true
        }

        // Accepting every scale start lets the detector deliver onScale for any pinch.
        override fun onScaleBegin(detector: ScaleGestureDetector) = true

        override fun onScaleEnd(detector: ScaleGestureDetector) {
            listener.onScaleEnd()
        }

        // True while the scale detector is between its begin and end callbacks.
        fun isScaling() = scaleDetector.isInProgress

        fun isDragging() = dragging
    }
}

interface ViewTapListener {
    fun onViewTap(view: View?, x: Float, y: Float)
}

/**
 * Handles single and double taps for a ZoomAttacher; every callback does nothing and returns false
 * while attacher is null.
 */
class GestureTapListener(var attacher: ZoomAttacher?) : GestureDetector.OnDoubleTapListener {
    /**
     * A tap inside the displayed image goes to the view tap listener as fractions of the image
     * rectangle. A tap with no view tap listener, no display rectangle, or outside the image falls
     * through to the photo tap listener with raw view coordinates.
     */
    override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
        attacher ?: return false
        val imageView = attacher?.imageView ?: return false
        val tapListener = attacher?.viewTapListener
        var displayRect: RectF? = null
        var x: Float
        var y: Float
        if (null != tapListener) {
            displayRect = attacher?.displayRect
            if (null != displayRect) {
                x = event.x
                y = event.y

                // Check to see if the user tapped on the photo
                if (displayRect.contains(x, y)) {
                    // Example: rect left 100, top 200, 800 wide, 600 tall; a tap at (500, 500)
                    // gives (400 / 800, 300 / 600) = (0.5, 0.5).
                    val xResult = (x - displayRect.left) / displayRect.width()
                    val yResult = (y - displayRect.top) / displayRect.height()
                    tapListener.onViewTap(imageView, xResult, yResult)
                    return true
                }
            }
        }
        val photoTapListener = attacher?.photoTapListener
        if (null != photoTapListener) {
            x = event.x
            y = event.y

            // Notify the listener
            photoTapListener.onPhotoTap(imageView, x, y)
            return true
        }
        return false
    }

    /**
     * Example with minimum 1, medium 1.75, maximum 3: at scale 1 it goes to 1.75, at 2 to 3, at 3
     * back to 1, and at 0.8 to 1. Each step animates about the tapped point.
     */
    override fun onDoubleTap(ev: MotionEvent): Boolean {
        attacher ?: return false
        try {
            val scale = attacher!!.scale
            val x = ev.x
            val y = ev.y
            // A double tap steps to minimum, then medium, then maximum. At maximum it goes back to
            // minimum.
            if (scale < attacher!!.minimumScale || scale >= attacher!!.maximumScale) {
                attacher!!.setScale(attacher!!.minimumScale, x, y, true)
            } else if (scale >= attacher!!.minimumScale && scale < attacher!!.mediumScale) {
                attacher!!.setScale(attacher!!.mediumScale, x, y, true)
            } else {
                attacher!!.setScale(attacher!!.maximumScale, x, y, true)
            }
        } catch (e: Exception) {
        }
        // Always consumes the double tap, even when setScale threw and the exception was
        // swallowed.
        return true
    }

    override fun onDoubleTapEvent(e: MotionEvent) = false
}

/**
 * Shows one reusable long toast per instance, after swapping the toast's internal message handler,
 * found through reflection, for a SafeHandler that swallows exceptions.
 */
class ToastHook {
    private var toast: Toast? = null
    /**
     * The context is used only when the toast is first built; later calls keep that toast and
     * change only its text.
     */
    fun show(context: Context, text: CharSequence) {
        if (toast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_LONG)
        } else {
            toast!!.setText(text)
        }
        // Done on every show, but hookToast skips handlers that are already wrapped, so one toast
        // is never wrapped twice.
        hookToast(toast!!)
        toast!!.show()
    }

    /**
     * Runnables posted to it still run through super.dispatchMessage; plain messages are passed to
     * the wrapped handler's handleMessage. Any exception from either path is dropped.
     */
    class SafeHandler(private val target: Handler) : Handler() {
        override fun dispatchMessage(msg: Message) {
            try {
                super.dispatchMessage(msg)
            } catch (ignored: Exception) {
            }
        }

        override fun handleMessage(msg: Message) {
            try {
                target.handleMessage(msg)
            } catch (ignored: Throwable) {

            }
        }
    }

    /**
     * The reflected fields are looked up once, when the class is first loaded; if the lookup fails
     * they stay null and hooking is skipped.
     */
    companion object {
        private var toastTnField: Field? = null
        private var toastHandlerField: Field? = null

        init {
            try {
                toastTnField = Toast::class.java.getDeclaredField("mTN")
                toastTnField!!.isAccessible = true
                toastHandlerField = toastTnField!!.type.getDeclaredField("mHandler")
                toastHandlerField!!.isAccessible = true
            } catch (ignored: Exception) {
            }
        }

        /**
         * Reads the toast's internal TN object, then its handler, and writes a wrapper back into
         * the same field. Any failure, including null fields from a failed lookup, is caught, and
         * the toast is then shown unwrapped.
         */
        private fun hookToast(toast: Toast) {
            try {
                val tn = toastTnField!![toast]
                val handler = toastHandlerField!![tn] as Handler
                if (handler !is SafeHandler) toastHandlerField!![tn] = SafeHandler(handler)
            } catch (ignored: Exception) {
            }
        }
    }
}

/**
 * Pairs a bitmap with a rotation in degrees and gives the size and drawing matrix of the rotated
 * result; the bitmap itself is not changed.
 */
class RotatedBitmap(var bitmap: Bitmap) {
    var rotation = 0

    /**
     * Moves the bitmap's centre to the origin, rotates, then moves it to the centre of the rotated
     * bounds. Example: 400 x 300 at 90 degrees translates by (-200, -150), rotates, then
     * translates by (150, 200), filling a 300 x 400 area. A rotation of 0 gives the identity
     * matrix.
     */
    val rotationMatrix: Matrix
        get() {
            val matrix = Matrix()
            if (rotation != 0) {
                val cx = bitmap.width / 2
                val cy = bitmap.height / 2
                // Centres use integer division, so an odd dimension rounds the centre down by half
                // a pixel.
                matrix.preTranslate(-cx.toFloat(), -cy.toFloat())
                matrix.postRotate(rotation.toFloat())
                matrix.postTranslate((rotatedWidth / 2).toFloat(), (rotatedHeight / 2).toFloat())
            }
            return matrix
        }

    /**
     * Width and height swap only for odd multiples of 90.
     */
    val rotatedHeight: Int
        get() = if (isSideways) bitmap.width else bitmap.height

    val rotatedWidth: Int
        get() = if (isSideways) bitmap.height else bitmap.width

    /**
     * Integer division: 90, 270 and -90 count as sideways; 0, 180 and 45 do not.
     */
    val isSideways: Boolean
        get() = rotation / 90 % 2 != 0

}

/**
 * Builds directory paths as strings; nothing here creates the directories.
 */
object StoragePaths {
    /**
     * Result is the storage root, the app's package name and a trailing separator.
     */
    fun getAppDir(context: Context): String {
        val storageRoot = getStorageRoot(context)
        return storageRoot + File.separator + context.applicationInfo.packageName + File.separator
    }

    /**
     * Uses shared external storage when it is mounted, otherwise the app's private files
     * directory.
     */
    private fun getStorageRoot(context: Context): String {
        return if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            Environment.getExternalStorageDirectory().absolutePath
        } else context.filesDir.absolutePath
    }

    fun getCropDir(context: Context): String {
        val rootDir = getAppDir(context)
        // getAppDir already ends in a separator, so the path holds two separators in a row before
        // "crop", which the file system reads as one.
        return rootDir + File.separator + "crop" + File.separator
    }

    /** Where fetched images are saved: the "image" folder beside the crop folder. */
    @JvmStatic
    fun getImageDir(): String = getAppDir(GlobalContext.getAppContext()) + File.separator + "image" + File.separator
}

/**
 * Helpers that build Fresco image requests either for drawee views or for bitmaps delivered to
 * callbacks, plus screen, path and click utilities.
 */
object ImageUtil {

    /**
     * requestId is passed back unchanged, so one callback can tell its requests apart.
     */
    interface BitmapCallback {
        fun onBitmapLoaded(requestId: Int, bitmap: Bitmap?)
    }

    /**
     * Last accepted click time per view, keyed by identity hash code; entries are never removed.
     */
    private val lastClickTimes: MutableMap<Int, Long> = HashMap()

    /**
     * The subscriber runs on whatever thread delivers the result, because CallerThreadExecutor
     * runs callbacks right away on that thread.
     */
    fun fetchBitmap(
        url: String?,
        width: Int,
        height: Int,
        cacheChoice: ImageRequest.CacheChoice,
        subscriber: BaseBitmapDataSubscriber
    ) {
        // A null or empty url fails the subscriber at once and sends no request.
        if (TextUtils.isEmpty(url)) {
            subscriber.onFailure(com.facebook.datasource.DataSources.immediateFailedDataSource(IllegalArgumentException("empty url")))
            return
        }
        val request = ImageRequestBuilder
            .newBuilderWithSource(Uri.parse(url))
            .setCacheChoice(cacheChoice)
            .setResizeOptions(ResizeOptions(width, height, 10 * 1024F))
            .build()
        // The request is decoded to a bitmap, not just cached; the string is the caller tag Fresco
        // records with the request.
        val dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, "ImageUtil")
        dataSource.subscribe(subscriber, CallerThreadExecutor.getInstance())
    }

    /**
     * A null view is ignored. Passing the old controller lets Fresco reuse it instead of building
     * a new hierarchy.
     */
    fun loadImage(view: SimpleDraweeView?, url: String, cacheChoice: ImageRequest.CacheChoice) {
        view ?: return
        val request = ImageRequestBuilder
            .newBuilderWithSource(Uri.parse(url))
            .setCacheChoice(cacheChoice)
            .build()
        view.controller = Fresco.newDraweeControllerBuilder()
            .setImageRequest(request)
            .setOldController(view.controller)
            .build()
    }

    /**
     * Loads a resized thumbnail at high priority and allows local thumbnail previews. The view's
     * tag is kept for this: it must be null or the last URL loaded here.
     */
    fun loadThumbnail(
        view: SimpleDraweeView, url: String, width: Int, height: Int, cacheChoice: ImageRequest.CacheChoice
    ) {
        // When a holder is bound again with the same URL, the method returns before building a
        // request, so the image already shown is left as it is.
        val lastUrl = view.tag as String? ?: ""
        if (url.compareTo(lastUrl) == 0) return
        view.tag = url
        val request = ImageRequestBuilder
            .newBuilderWithSource(Uri.parse(url))
            .setLocalThumbnailPreviewsEnabled(true)
            .setCacheChoice(cacheChoice)
            .setResizeOptions(ResizeOptions(width, height))
            .setRequestPriority(Priority.HIGH)
            .build()
        view.controller = Fresco.newDraweeControllerBuilder()
            .setOldController(view.controller)
            .setImageRequest(request)
            .build()
    }

    fun getScreenWidth(context: Context): Int {
        return context.resources.displayMetrics.widthPixels
    }

    fun getScreenHeight(context: Context): Int {
        return context.resources.displayMetrics.heightPixels
    }

    /**
     * Returns a file path for file URIs and URIs with no scheme, or the "_data" column of the
     * first row for content URIs. Any other scheme, an empty result or a missing column gives
     * null.
     */
    fun getRealPath(context: Context, uri: Uri?): String? {
        uri ?: return null
        var path: String? = null
        when (uri.scheme) {
            null -> path = uri.path
            ContentResolver.SCHEME_FILE -> path = uri.path
            ContentResolver.SCHEME_CONTENT -> {
                val cursor = context.contentResolver.query(uri, arrayOf("_data"), null, null, null)
                cursor?.let {
                    if (cursor.moveToFirst()) {
                        val columnIndex = cursor.getColumnIndex("_data")
                        if (columnIndex > -1) {
                            path = cursor.getString(columnIndex)
                        }
                    }
                    // The cursor is closed on every path that gets one, whether or not a row was
                    // found.
                    it.close()
                }
            }
        }
        return path
    }

    /**
     * A null path makes the File constructor throw, which is caught and reported as false.
     */
    fun fileExists(path: String?): Boolean {
        return try {
            File(path).exists()
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Decodes the source to a bitmap and calls back on the UI thread with a copy, or with null on
     * failure.
     */
    fun loadBitmapAsync(requestId: Int, source: String, width: Int, height: Int, callback: BitmapCallback?) {
        val builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(source))
        // Resizing applies only when both sizes are positive; otherwise the image decodes at full
        // size.
        if (width > 0 && height > 0) {
            builder.setResizeOptions(ResizeOptions(width, height))
        }
        // Auto-rotate applies the image's orientation data, and FULL_FETCH lets the pipeline go as
        // far as a network or disk fetch rather than stopping at a cache.
        val request = builder
            .setAutoRotateEnabled(true)
            .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
            .setProgressiveRenderingEnabled(false)
            .build()
        val dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, "ImageUtil")
        dataSource.subscribe(object : BaseBitmapDataSubscriber() {
            override fun onNewResultImpl(bitmap: Bitmap?) {
                val finalBitmap = if (isValidBitmap(bitmap)) {
                    try {
                        // The pipeline's bitmap is only valid while this callback runs, so the
                        // caller gets a copy it can keep.
                        bitmap!!.copy(bitmap.config, bitmap.isMutable)
                    } catch (e: Exception) {
                        LogUtil.error(e.message)
                        null
                    }
                } else {
                    null
                }
                // The callback gets null both for an unusable bitmap and for a failed copy.
                callback?.onBitmapLoaded(requestId, finalBitmap)
            }

            override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage?>>) {
                callback?.onBitmapLoaded(requestId, null)
            }

        }, UiThreadImmediateExecutorService.getInstance())
    }

    /**
     * A bitmap passes only if it is non-null and not recycled.
     */
    fun isValidBitmap(bitmap: Bitmap?) = bitmap != null && !"".equals(bitmap) && !bitmap.isRecycled

    /**
     * Example: clicks at 1000, 1300 and 1600 ms return false, true and false. Fast clicks do not
     * update the stored time, so the 500 ms window is measured from the last accepted click. A
     * negative difference, from the clock going back, counts as a normal click.
     */
    fun View.isFastClick(): Boolean {
        val currentTime = System.currentTimeMillis()
        val id = System.identityHashCode(this)
        val lastClickTime = lastClickTimes[id] ?: 0L
        val timeDiff = currentTime - lastClickTime
        if (timeDiff in 0..500) {
            return true
        }
        lastClickTimes[id] = currentTime
        return false
    }
}

/**
 * Pages through full-screen previews of the URL list, loading each image as a bitmap scaled to fit
 * the screen.
 */
class PhotoPreviewAdapter(
    private val context: Context,
    private var urls: List<String>?
) : BasePagerAdapter() {
    private val screenWidth = ImageUtil.getScreenWidth(context)
    private val screenHeight = ImageUtil.getScreenHeight(context)
    /**
     * Screen aspect ratio, width over height, compared with each bitmap's ratio to choose the
     * fitting side.
     */
    private val ratio = 1F * screenWidth / screenHeight

    private var listener: PreviewListener? = null

    fun setUrls(urls: List<String>?) {
        this.urls = urls
        notifyDataSetChanged()
    }

    fun setListener(listener: PreviewListener) {
        this.listener = listener
    }

    /**
     * A null list gives zero pages, so instantiateItem never reads a null list.
     */
    override fun getCount() = urls?.size ?: 0

    interface PreviewListener {
    }

    override fun isViewFromObject(view: View, any: Any) = view === any

    /**
     * Each page is inflated, added to the parent right away and returned as its own key object;
     * the image arrives later on the UI thread.
     */
    override fun instantiateItem(parent: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(R.layout.layout_photo_preview_item, parent, false)
        val photoView = itemView.findViewById<PhotoView>(R.id.photo_pager_item_iv)
        // Every page uses request id 0, so the callback tells pages apart only by the photoView it
        // captures.
        ImageUtil.loadBitmapAsync(0, urls!![position], screenWidth, screenHeight, object : ImageUtil.BitmapCallback {
            override fun onBitmapLoaded(requestId: Int, bitmap: Bitmap?) {
                if (ImageUtil.isValidBitmap(bitmap)) {
                    val width = bitmap!!.width
                    val height = bitmap.height
                    val ratio = 1f * width / height
                    // Wider than the screen fits the width, otherwise the height. On a 1080 x 1920
                    // screen (0.5625), a 2000 x 1000 bitmap scales by 0.54 to 1080 x 540, and a
                    // 500 x 1000 one by 1.92 to 960 x 1920.
                    val scale = if (ratio > this@PhotoPreviewAdapter.ratio) {
                        1f * screenWidth / width
                    } else {
                        1f * screenHeight / height
                    }
                    val matrix = Matrix()
                    matrix.postScale(scale, scale)
                    // The final true asks for filtering while scaling.
                    val scaleBitmap = Bitmap.createBitmap(
                        bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true
                    )
                    photoView?.let {
                        it.scaleType = ImageView.ScaleType.CENTER_INSIDE
                        it.setImageBitmap(scaleBitmap)
                    }
                }
            }
        })
        parent.addView(itemView)
        return itemView
    }

    /**
     * Removes the page view that instantiateItem returned for this position.
     */
    override fun destroyItem(parent: ViewGroup, position: Int, objectValue: Any) {
        parent.removeView(objectValue as View)
    }

    /**
     * -2 is the value a PagerAdapter uses for POSITION_NONE; it marks every page for rebuilding
     * when setUrls calls notifyDataSetChanged.
     */
    override fun getItemPosition(objectValue: Any): Int {
        return -2
    }
}

/**
 * Shows album photos as square thumbnails and acts as each holder's click listener, forwarding
 * clicks to the listener it was built with.
 */
class PhotoGridAdapter(
    private var photoList: List<PhotoInfo>?,
    private val imageSize: Int,
    private val listener: ItemClickListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemClickListener {

    fun setAlbum(album: PhotoAlbum) {
        photoList = album.photoList
        notifyDataSetChanged()
    }

    /**
     * With no list the grid is empty, so bindHolder never reads a null list.
     */
    override fun getItemCount() = photoList?.size ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(holder as PhotoGridHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    fun createHolder(parent: ViewGroup, viewType: Int) = PhotoGridHolder.create(parent, imageSize)

    fun bindHolder(holder: PhotoGridHolder, position: Int) {
        // The adapter passes itself as the listener, so every holder click comes back through
        // onItemClick below.
        holder.bind(photoList!![position], position, this@PhotoGridAdapter)
    }

    /**
     * Does nothing when no listener was given.
     */
    override fun onItemClick(position: Int, info: PhotoInfo) {
        listener?.onItemClick(position, info)
    }
}

interface ItemClickListener {
    fun onItemClick(position: Int, info: PhotoInfo)
}

/**
 * Holds one thumbnail cell; size is the requested decode width and height for the square
 * thumbnail.
 */
class PhotoGridHolder(view: View, private val size: Int) : RecyclerView.ViewHolder(view) {

    private val image: SimpleDraweeView = itemView.findViewById(R.id.image)

    companion object {
        fun create(parent: ViewGroup, size: Int): PhotoGridHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_single_photo_item, parent, false)
            return PhotoGridHolder(view, size)
        }
    }

    fun bind(photo: PhotoInfo, position: Int, listener: ItemClickListener) {
        ImageUtil.loadThumbnail(
            image, "file://" + photo.path,
            size, size, ImageRequest.CacheChoice.SMALL
        )

        // Replaced on every bind, so a recycled view reports the photo it now shows.
        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                listener.onItemClick(position, photo)
            }
        })
    }
}

/**
 * Grid adapter for picking up to maxCount photos. It keeps the photos' isSelected flags and the
 * ordered selected list in step, and forwards clicks and selection changes to the outer listener.
 */
class PhotoSelectAdapter(
    photos: List<PhotoInfo>?,
    maxCount: Int,
    private val columnCount: Int,
    private var listener: SelectionListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), SelectionListener {

    /**
     * Order of selection is kept; after setAlbum this is the album's own list, so changes here
     * show up in the album too.
     */
    private var selectedList: ArrayList<PhotoInfo> = arrayListOf()
    private var photoList: List<PhotoInfo>? = photos
    /**
     * Public and mutable; a new value applies from the next selection change.
     */
    var maxCount = maxCount

    /**
     * Resets the selection only when asked; otherwise the album's earlier selections stay.
     */
    fun setAlbum(album: PhotoAlbum, clearSelectState: Boolean) {
        photoList = album.photoList
        // Stores the album's list itself, not a copy.
        selectedList = album.selectedList
        if (clearSelectState) {
            photoList!!.forEach {
                it.isSelected = false
            }
            selectedList.clear()
        }
        notifyDataSetChanged()
    }

    override fun getItemCount() = photoList?.size ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItemHolder(holder as PhotoItemHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemHolder(parent, viewType)
    }

    fun createItemHolder(parent: ViewGroup, viewType: Int) = PhotoItemHolder.create(parent, columnCount)

    fun bindItemHolder(holder: PhotoItemHolder, position: Int) {
        holder.bind(
            photoList!![position], position, selectedList, maxCount, this@PhotoSelectAdapter
        )
    }

    override fun onItemClick(position: Int, info: PhotoInfo) {
        listener?.onItemClick(position, info)
    }

    /**
     * Toggles the photo at position. Every holder is bound with selectedList and maxCount, so
     * changes that can alter what other rows were bound with refresh all rows, and other changes
     * refresh only this row. The outer listener gets the new count afterwards in every case,
     * including when the limit was hit.
     */
    override fun onSelectionChanged(position: Int, selectedCount: Int, maxCount: Int) {
        val size = selectedList.size
        val photoInfo = photoList!![position]
        val indexOf = selectedList.indexOf(photoInfo)
        if (photoInfo.isSelected) {
            selectedList.remove(photoInfo)
            photoInfo.isSelected = false
            // Example with maxCount 9 and [A, B, C] selected: removing C, the last one, refreshes
            // only its row; removing A shifts later indexes and refreshes all. If the list was
            // full before, all rows refresh as well.
            if (indexOf == size - 1 && size != this.maxCount) {
                notifyItemChanged(position)
            } else {
                notifyDataSetChanged()
            }
        } else {
            if (selectedList.size < this.maxCount) {
                selectedList.add(photoInfo)
                photoInfo.isSelected = true
                // Reaching the limit refreshes every row; otherwise only this row changes.
                if (selectedList.size == this.maxCount) {
                    notifyDataSetChanged()
                } else {
                    notifyItemChanged(position)
                }
            } else {
                // Nothing changes when the list is full; the outer listener is told.
                listener?.onSelectionLimitReached(
                    position, selectedList.size, this.maxCount
                )
            }

        }
        listener?.onSelectionChanged(position, selectedList.size, this.maxCount)
    }

    override fun onSelectionLimitReached(position: Int, selectedCount: Int, maxCount: Int) {
    }

    /**
     * Returns the live list, so later selections change what the caller holds.
     */
    fun getSelectedPhotos() = selectedList
}

/**
 * Events raised by selection grid rows; PhotoSelectAdapter implements it for its holders and also
 * forwards it to an outer listener.
 */
interface SelectionListener {
    fun onItemClick(position: Int, info: PhotoInfo)
    fun onSelectionChanged(position: Int, selectedCount: Int, maxCount: Int)
    fun onSelectionLimitReached(position: Int, selectedCount: Int, maxCount: Int)
}

/**
 * The SQLiteOpenHelper base opens or creates the database file only on first database access,
 * running onCreate or onUpgrade against SCHEMA_VERSION then.
 */
class DownloadServerDb : SQLiteOpenHelper(ContextProvider.getAppContext(), "dowanload_server.db", null, SCHEMA_VERSION) {

    companion object {
        private val TAG = DownloadServerDb::class.java.simpleName
        /**
         * Raising this makes the next open run onUpgrade with the stored version as oldVersion.
         */
        internal const val SCHEMA_VERSION = 4
    }

    /**
     * Creates the table and its index in one transaction; if either statement throws, the error is
     * logged and endTransaction rolls both back.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.beginTransaction()
        try {
            db.execSQL("CREATE TABLE download_table(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "taskKey VARCHAR, " +
                "url VARCHAR, " +
                "targetFolder VARCHAR, " +
                "targetPath VARCHAR, " +
                "fileName VARCHAR, " +
                "progress REAL, " +
                "totalLength INTEGER, " +
                "downloadLength INTEGER, " +
                "networkSpeed INTEGER, " +
                "state INTEGER, " +
                "priority INTEGER DEFAULT 0," +
                "downloadRequest BLOB)")
            // Allows at most one row per taskKey.
            db.execSQL("CREATE UNIQUE INDEX cache_unique_index ON download_table(\"taskKey\")")
            // Without this mark, endTransaction discards the statements above.
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            Log.e(TAG, e.message ?: "")
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Databases older than version 3 lose their table and are rebuilt; version 3 only gains the
     * priority column. Example: going from 2 to 4 drops all download rows, while going from 3 to 4
     * keeps them.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        if (newVersion == oldVersion ) {
            return
        }
        db.beginTransaction()
        try {
            if (oldVersion < 3) {
                // The old index and table are dropped only when moving past version 2.
                if (newVersion > 2) {
                    db.execSQL("DROP INDEX cache_unique_index")
                    db.execSQL("DROP TABLE download_table")
                }
                db.execSQL("CREATE TABLE download_table(" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "taskKey VARCHAR, " +
                    "url VARCHAR, " +
                    "targetFolder VARCHAR, " +
                    "targetPath VARCHAR, " +
                    "fileName VARCHAR, " +
                    "progress REAL, " +
                    "totalLength INTEGER, " +
                    "downloadLength INTEGER, " +
                    "networkSpeed INTEGER, " +
                    "state INTEGER, " +
                    "priority INTEGER DEFAULT 0," +
                    "downloadRequest BLOB)")
                db.execSQL("CREATE UNIQUE INDEX cache_unique_index ON download_table(\"taskKey\")")
            } else if (oldVersion == 3) {
                // Existing rows get priority 0 from the column default.
                db.execSQL("ALTER TABLE download_table ADD COLUMN priority INTEGER DEFAULT 0")
            }
            // Any exception above skips this, so endTransaction rolls the upgrade back and only a
            // log entry is left.
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            Log.e(TAG, e.message ?: "")
        } finally {
            db.endTransaction()
        }
    }
}
