/*
 * SVGA playback callback for the dialog's redPackageOpenOpen view. Each time playback repeats and
 * the dialog's done flag is set, it calls two methods on that view. If the request also succeeded,
 * it then hides the view.
 */
package com.galleza.soulmatch.family.red_package

import android.view.View
import android.widget.FrameLayout
import com.galleza.soulmatch.R
import com.galleza.windmoon.Trace
import com.opensource.iksvgaplayer.IKSVGAImageView
import com.opensource.svgaplayer.SVGACallback

class SvgaCallback(
        private val layout: FrameLayout,
        private val dialog: RedPackageOpenDialog
) : SVGACallback {
    /**
     * This callback acts only on each completed loop. Step, finish and pause do nothing here.
     */
    override fun onStep(scale: Int, offsetScale: Double) {
    }

    override fun onFinished() {
    }

    override fun onPause() {
    }

    override fun onRepeat() {
        Trace.enter(3571)
        if (dialog.done) {
            layout.findViewById<IKSVGAImageView>(R.id.redPackageOpenOpen).let {
                it.`K0$XI`()
            }
            layout.findViewById<IKSVGAImageView>(R.id.redPackageOpenOpen).let {
                it.handleMessage(0, false)
            }
            // When done is set but the request did not succeed, the view keeps its visibility
            // after the two calls.
            if (dialog.requestSuccess) {
                layout.findViewById<IKSVGAImageView>(R.id.redPackageOpenOpen).visibility = View.INVISIBLE
            }
        }
        Trace.exit(3571)
    }

}
