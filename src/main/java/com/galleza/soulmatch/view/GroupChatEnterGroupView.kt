/*
 * Plays a one-shot SVGA entrance animation when a member joins a group chat: a join effect, a
 * vehicle, or both, each in its own SVGA view. onGroupEntered loads the needed files in a
 * coroutine, starts each animation that has a file, and then marks the callback of exactly one
 * started animation with next. When that animation finishes, its SvgaCallback hides the view and
 * calls pEnterGroup.processNext, so the controller moves to the next entry. If no file loads,
 * processNext is called at once, so the queue never waits on an animation that never started.
 */
package com.galleza.soulmatch.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import com.galleza.soulmatch.R
import com.galleza.soulmatch.present.EffectBean
import com.galleza.soulmatch.present.EnterGroupBean
import com.galleza.soulmatch.present.VehicleBean
import com.galleza.windmoon.DynamicContent
import com.galleza.windmoon.EnterGroupController
import com.galleza.windmoon.EnterGroupListener
import com.galleza.windmoon.LifeOwnerProvider
import com.galleza.windmoon.Logger
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.PrivilegeResourceManager
import com.galleza.windmoon.ScreenUtils
import com.galleza.windmoon.dpToPx
import com.galleza.windmoon.formatLogMessage
import com.galleza.windmoon.viewCoroutineScope
import com.opensource.iksvgaplayer.IKSVGAImageView
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.launch

class GroupChatEnterGroupView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attributeSet, defStyleAttr), EnterGroupListener, LifeOwnerProvider {
    /**
     * Its state is set only in getLifecycle, which forces STARTED on every call.
     */
    private val lifecycleOwner = LifecycleRegistry(this)
    /**
     * The lazy delegates are first read in init, after inflate, so findViewById already finds the
     * SVGA views.
     */
    private val effectCallback by lazy<SvgaCallback> {
        SvgaCallback(findViewById<IKSVGAImageView>(R.id.enterGroupSVGA), false) {
            pEnterGroup?.processNext()
        }
    }
    private val vehicleCallback by lazy<SvgaCallback> {
        SvgaCallback(findViewById<IKSVGAImageView>(R.id.enterGroupVehicleSVGA), false) {
            pEnterGroup?.processNext()
        }
    }
    /**
     * While this is null, a finished animation only hides its view and the queue does not advance.
     */
    var pEnterGroup: EnterGroupController? = null

    init {
        // Inflating must come first because every findViewById below, including those inside the
        // lazy callbacks, needs the inflated layout.
        inflate(context, R.layout.view_enter_group, this)

        findViewById<IKSVGAImageView>(R.id.enterGroupSVGA)
            .setLoops(1)
        findViewById<IKSVGAImageView>(R.id.enterGroupSVGA)
            .setCallback(effectCallback)

        findViewById<IKSVGAImageView>(R.id.enterGroupVehicleSVGA).setLoops(1)
        findViewById<IKSVGAImageView>(R.id.enterGroupVehicleSVGA).setCallback(vehicleCallback)
    }

    /**
     * Returns false when nothing is inflated; otherwise it ORs the kM results of the two SVGA
     * views.
     */
    override val isActive: Boolean
        get() {
            if (childCount <= 0) return false

            return findViewById<IKSVGAImageView>(R.id.enterGroupSVGA).kM() || findViewById<IKSVGAImageView>(
                R.id.enterGroupVehicleSVGA
            ).kM()
        }

    override fun onGroupEntered(portrait: String, bean: EnterGroupBean) {
        // Both flags are cleared before loading, so neither animation advances the queue until the
        // coroutine decides which one should.
        effectCallback.next = false
        vehicleCallback.next = false
        when {
            bean.isEffectAvailable() && bean.isVehicleAvailable() -> {
                // load file
                viewCoroutineScope.launch {
                    // load effect file
                    val ea = bean.effect.run {
                        // A null file makes the block yield null, and the elvis turns it into
                        // false, so ea is true only when a file was found and playback was
                        // started.
                        PrivilegeResourceManager.loadJoinEffectFile(id)?.let { effectFile ->
                            playEffect(portrait, this, effectFile)
                            true
                        }
                    } ?: false

                    // load vehicle file
                    val va = bean.vehicle.run {
                        PrivilegeResourceManager.loadVehicleFile(id)?.let { vehicleFile ->
                            playVehicle(portrait, this, vehicleFile)
                            true
                        }
                    } ?: false

                    Logger.log(formatLogMessage("$ea, $va"))
                    when {
                        // For example, ea=true and va=false makes the effect advance the queue;
                        // ea=true and va=true, or ea=false and va=true, makes the vehicle advance
                        // it; both false calls processNext immediately.
                        ea || va -> when {
                            ea && !va -> effectCallback.next = true
                            else -> vehicleCallback.next = true
                        }
                        else -> pEnterGroup?.processNext()
                    }
                }
            }

            bean.isEffectAvailable() -> {
                viewCoroutineScope.launch {
                    // load effect file
                    val ea = bean.effect.run {
                        PrivilegeResourceManager.loadJoinEffectFile(id)?.let { effectFile ->
                            playEffect(portrait, this, effectFile)
                            true
                        }
                    } ?: false
                    Logger.log(formatLogMessage(ea.toString()))
                    // Only the effect can finish here, so it alone decides when to advance.
                    if (ea) effectCallback.next = true else pEnterGroup?.processNext()
                }
            }

            bean.isVehicleAvailable() -> {
                viewCoroutineScope.launch {
                    // load vehicle file
                    val va = bean.vehicle.run {
                        PrivilegeResourceManager.loadVehicleFile(id)?.let { vehicleFile ->
                            playVehicle(portrait, this, vehicleFile)
                            true
                        }
                    } ?: false

                    Logger.log(formatLogMessage(va.toString()))
                    // This mirrors the effect-only branch, using the vehicle view and its
                    // callback.
                    if (va) vehicleCallback.next = true else pEnterGroup?.processNext()
                }
            }
        }
    }

    private fun playEffect(portrait: String?, bean: EffectBean, file: File) {
        Logger.log(formatLogMessage("$portrait, ${bean.id}, $file"))

        // load head img
        val pid = DynamicContent().apply {
            // The avatar is requested under the key "avatar" only for a non-blank URL starting
            // with "http"; otherwise that key gets no image.
            if (!portrait.isNullOrBlank() && portrait.startsWith("http")) loadBitmap(portrait, "avatar")
        }

        // dynamic effect text
        val textPaint = TextPaint().apply {
            textSize = 24.dpToPx().toFloat()
            color = context.resources.getColor(R.color.inke_color_white)
            style = Paint.Style.FILL
            flags = Paint.ANTI_ALIAS_FLAG
            textAlign = Paint.Align.LEFT
        }
        // The text canvas is 300 px wider than the screen and 75 dp tall.
        val bitmap = Bitmap.createBitmap(
            300 + ScreenUtils.getScreenWidth(context),
            75.dpToPx(),
            Bitmap.Config.ARGB_8888
        ).also { bitmap ->
            val canvas = Canvas(bitmap)
            val textHeight = textPaint.fontMetrics.descent - textPaint.fontMetrics.ascent
            val bottom = textPaint.fontMetrics.bottom
            val descent = textPaint.fontMetrics.descent
            // This centres the text in a 48 dp band. For example, with 48 dp = 144 px, textHeight
            // 84, bottom 21 and descent 19, y is 30 and the baseline is 84 - 21 - 19 + 30 = 74.
            val y = (48.dpToPx() - textHeight) / 2f
            canvas.drawText(bean.text, 0f, textHeight - bottom - descent + y, textPaint)
            // The drawn text is stored under the key "content" in the same DynamicContent that
            // setVideoItem receives.
            pid.cacheBitmap(bitmap, "content")
        }

        findViewById<IKSVGAImageView>(R.id.enterGroupSVGA).XI(
            FileInputStream(file),
            file.name,
            { item ->
                findViewById<IKSVGAImageView>(R.id.enterGroupSVGA).setVideoItem(item, pid)
                // The view is shown only after its video item is set.
                findViewById<ImageView>(R.id.enterGroupSVGA).visibility = View.VISIBLE
                findViewById<IKSVGAImageView>(R.id.enterGroupSVGA).handleMessage()
            }
        ) {
            // The trailing block ends the same way as a normal finish: the view is hidden and the
            // queue advances only if next is set.
            effectCallback.onFinished()
        }
    }

    private fun playVehicle(portrait: String?, bean: VehicleBean, file: File) {
        Logger.log(formatLogMessage("$portrait, ${bean.id}, $file"))
        // Unlike the effect, the vehicle gets no DynamicContent, so no avatar or text is drawn
        // into it.
        findViewById<IKSVGAImageView>(R.id.enterGroupVehicleSVGA).XI(
            FileInputStream(file),
            file.name,
            { item ->
                findViewById<IKSVGAImageView>(R.id.enterGroupVehicleSVGA).setVideoItem(item)
                findViewById<ImageView>(R.id.enterGroupVehicleSVGA).visibility = View.VISIBLE
                findViewById<IKSVGAImageView>(R.id.enterGroupVehicleSVGA).handleMessage()
            }
        ) {
            vehicleCallback.onFinished()
        }
    }

    override fun getLifeOwner(): GroupChatEnterGroupView = this
    override fun getLifecycle(): Lifecycle {
        // Every caller sees STARTED, because the state is set again on each call rather than
        // following the view's attachment.
        lifecycleOwner.currentState = Lifecycle.State.STARTED
        return lifecycleOwner
    }

    /**
     * Only onFinished does any work. It hides the view, then calls nextCallback only when next is true.
     * Any exception is swallowed, so MethodTracer.exit always runs.
     */
    class SvgaCallback(
        private val svgaView: SVGAImageView,
        var next: Boolean,
        private val nextCallback: () -> Unit
    ) : SVGACallback {
        /**
         * Pause, step and repeat are ignored; only onFinished hides the view or advances the
         * queue.
         */
        override fun onPause() = Unit

        override fun onStep(scalePriority: Int, scaleX: Double) = Unit

        override fun onRepeat() = Unit
        override fun onFinished() {
            MethodTracer.enter(5653)
            try {
                svgaView.visibility = View.GONE
                // next stays false unless onGroupEntered set it after loading, so only the
                // callback that was picked moves the controller on.
                if (next) nextCallback()
            } catch (e: Exception) {
            }
            MethodTracer.exit(5653)
        }
    }
}
