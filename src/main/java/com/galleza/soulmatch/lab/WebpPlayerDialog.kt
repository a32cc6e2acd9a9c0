/*
 * Shows a centered dialog that plays the say_hi animated resource through a WebpPlayer and lets a
 * tap pause and resume it. The caller builds it with an activity and calls showPlayer. The
 * framework then runs onCreateDialog, onCreateView, onViewCreated and onStart in that order, and
 * onStart relies on player having been set in onViewCreated. The click listener and its coroutine
 * share one captured frame counter, so a resume continues where the last stop left off.
 */
package com.galleza.soulmatch.lab

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.facebook.common.util.UriUtil
import com.facebook.drawee.view.SimpleDraweeView
import com.galleza.soulmatch.R
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.WebpPlayer
import com.galleza.windmoon.attachToView
import com.galleza.windmoon.dpToPx
import com.galleza.windmoon.getScreenWidth
import com.galleza.windmoon.installAccessibilityClick
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class WebpPlayerDialog(private val madeFor: FragmentActivity? = null) : DialogFragment() {

    /** The activity it was made for; one the system rebuilds (no-arg) has the activity it is added to. */
    private val act: FragmentActivity get() = madeFor ?: requireActivity()

    /**
     * Assigned in onViewCreated; any read before that throws UninitializedPropertyAccessException.
     */
    lateinit var player: WebpPlayer

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        MethodTrace.enter(10233)
        val dialog = Dialog(act, R.style.IkBottomSheetDialog)
        dialog.apply {
            setCancelable(true)
            setCanceledOnTouchOutside(true)
            window?.attributes?.type = WindowManager.LayoutParams.LAST_SUB_WINDOW
        }
        MethodTrace.exit(10233)
        return dialog
    }

    override fun onStart() {
        MethodTrace.enter(10236)
        super.onStart()
        styleDialogWindow(dialog)
        // No frame is passed, so each start, including a return from the background, ignores the
        // saved stop frame.
        player.playFromFrame()
        MethodTrace.exit(10236)
    }

    private fun styleDialogWindow(dialog: Dialog?) {
        MethodTrace.enter(10448)
        dialog?.window?.apply {
            decorView.setPadding(0, 0, 0, 0)
            attributes = attributes.apply {
                gravity = Gravity.CENTER
                // Example: if getScreenWidth returns 1080 and 60.dpToPx() returns 180, width is
                // 900 and height is 1800, twice the width whatever the screen height.
                width = getScreenWidth(context) - 60.dpToPx()
                height = width * 2
                dimAmount = 0.6f
            }
        }
        MethodTrace.exit(10448)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        MethodTrace.enter(10449)
        MethodTrace.exit(10449)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        MethodTrace.enter(10450)
        val view = inflater.inflate(R.layout.webp_player_dialog, container, false)
        MethodTrace.exit(10450)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        MethodTrace.enter(10454)
        val playerId = UriUtil.getUriForResourceId(R.raw.say_hi).toString()
        // Captured by the click listener, so it persists across clicks but starts again at 0 each
        // time the view is created.
        var lastStopFrame = 0
        view.findViewById<SimpleDraweeView>(R.id.webp_player).let {
            player = WebpPlayer(it, playerId, false)
            it.installAccessibilityClick()
            it.setOnClickListener {
                MethodTrace.enter(10237)
                // A throttled tap returns early but still calls MethodTrace.exit, keeping enter
                // and exit paired on every path.
                if (it.shouldThrottle()) {
                    MethodTrace.exit(10237)
                    return@setOnClickListener
                }
                val job = GlobalScope.launch(Dispatchers.Main) {
                    MethodTrace.enter(11233)
                    // A tap while animating keeps the frame that stop returns; the next tap plays
                    // from it, so if stop returns 42, the next tap calls playFromFrame(42).
                    if (player.isAnimating) {
                        lastStopFrame = player.stop()
                    } else {
                        player.playFromFrame(lastStopFrame)
                    }
                    MethodTrace.exit(11233)
                }
                // Ties the launched job to the clicked view
                job.attachToView(it)
                MethodTrace.exit(10237)
            }
        }
        MethodTrace.exit(10454)
    }

    fun showPlayer() {
        MethodTrace.enter(10456)
        // act resolves to madeFor here, because requireActivity throws before the dialog is added;
        // the class name is the fragment tag.
        show(act.supportFragmentManager, WebpPlayerDialog::class.java.name)
        MethodTrace.exit(10456)
    }

    override fun dismiss() {
        MethodTrace.enter(10457)
        // Returns early when the dialog is not attached; dismissAllowingStateLoss avoids the
        // IllegalStateException that a commit after state saving would raise.
        if (!isAdded) {
            MethodTrace.exit(10457)
            return
        }
        dismissAllowingStateLoss()
        MethodTrace.exit(10457)
    }

    override fun onDestroyView() {
        MethodTrace.enter(10463)
        super.onDestroyView()
        MethodTrace.exit(10463)
    }

    init {
        MethodTrace.enter(10458)
        MethodTrace.exit(10458)
    }
}
