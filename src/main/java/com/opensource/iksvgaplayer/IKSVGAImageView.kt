/*
 * Extends SVGAImageView so that construction may switch the view to software rendering, read the
 * autoPlay attribute and create an SVGAParser. loadInputStream, or its alias XI, passes a stream
 * and cache key to that parser with a fresh callback from createCallback. On success the callback
 * either gives the entity to the caller's onItem or, when onItem is null, sets it on the view and
 * calls K0 with 0.0 and autoPlay. On failure it logs and calls onError.
 */
package com.opensource.iksvgaplayer

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.view.View
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.VirtualBoxUtil
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.R
import com.opensource.svgaplayer.SVGAVideoEntity
import java.io.InputStream
import java.lang.ref.WeakReference

class IKSVGAImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : SVGAImageView(context, attrs, defStyle) {

    /**
     * Init blocks and property initializers run in declaration order, so this runs before TAG,
     * autoPlay and parser are assigned, and the matching exit is at the end of the second init
     * block.
     */
    init {
        MethodTracer.enter(26095)
    }

    private val TAG: String = "IKSVGAImageView"
    /**
     * Starts true, then the XML attribute or setAutoPlay can replace it. The callback reads it
     * when parsing finishes, not when the load starts.
     */
    private var autoPlay: Boolean = true
    /**
     * While this is null, loadInputStream does nothing and neither callback is ever invoked.
     */
    var parser: SVGAParser? = null

    init {

        this.initialize()

        if (attrs != null) {
            loadAttributes(attrs)
        }

        parser = SVGAParser(context)
        MethodTracer.exit(26095)
    }

    /**
     * 在雷电模拟器或 API 18 以下的系统上将层类型设置为软件渲染。
     */
    private fun initialize() {
        MethodTracer.enter(26079)
        // SDK_INT below JELLY_BEAN_MR2 means API 17 or lower.
        if (VirtualBoxUtil.ins().isLeidian || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        MethodTracer.exit(26079)
    }

    private fun loadAttributes(attributes: AttributeSet) {
        MethodTracer.enter(26080)
        // Default style attribute and resource are both 0, so only the given attrs and the theme
        // count. A missing attribute yields true.
        val typedArray = context.theme.obtainStyledAttributes(attributes, R.styleable.SVGAImageView, 0, 0)
        autoPlay = typedArray.getBoolean(R.styleable.SVGAImageView_autoPlay, true)
        typedArray.recycle()
        MethodTracer.exit(26080)
    }

    fun setAutoPlay(autoPlay: Boolean) {
        this.autoPlay = autoPlay
    }

    private fun createCallback(
        viewRef: WeakReference<SVGAImageView>,
        onItem: ((item: SVGAVideoEntity) -> Unit)?,
        onError: (() -> Unit)?
    ): SVGAParser.handleMessage {
        MethodTracer.enter(26078)
        val callback = object : SVGAParser.handleMessage {
            override fun K0(videoItem: SVGAVideoEntity) {
                MethodTracer.enter(26071)
                if (onItem == null) {
                    // Each get() is checked on its own because the view may be collected between
                    // the two calls. If it is gone, the entity is dropped.
                    viewRef.get()?.setVideoItem(videoItem)
                    viewRef.get()?.K0(0.0, autoPlay)
                } else {
                    // When onItem is supplied the view is left untouched.
                    onItem.invoke(videoItem)
                }
                MethodTracer.exit(26071)
            }

            override fun K0() {
                MethodTracer.enter(26073)
                // The error path carries no details, so callers only learn that loading failed.
                Log.e(TAG, "-------onError-------")
                onError?.invoke()
                MethodTracer.exit(26073)
            }
        }
        MethodTracer.exit(26078)
        return callback
    }

    /** loadInputStream, under the name its callers use. */
    fun XI(stream: InputStream, cacheKey: String, onItem: ((item: SVGAVideoEntity) -> Unit)?, onError: (() -> Unit)?) =
        loadInputStream(stream, cacheKey, onItem, onError)

    fun loadInputStream(
        stream: InputStream,
        cacheKey: String,
        onItem: ((item: SVGAVideoEntity) -> Unit)?,
        onError: (() -> Unit)?
    ) {
        MethodTracer.enter(26088)
        parser?.K0(
            stream,
            cacheKey,
            createCallback(
                WeakReference<SVGAImageView>(this@IKSVGAImageView),
                onItem,
                onError
            ),
            true
        )
        MethodTracer.exit(26088)
    }
}
