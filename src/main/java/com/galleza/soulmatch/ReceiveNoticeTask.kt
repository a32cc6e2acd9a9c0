/*
 * Closes the safe notice bar: it tells SchemeManager, stops the marquee scrolling and hides the
 * bar's container.
 */
package com.galleza.soulmatch

import android.view.View
import android.widget.FrameLayout
import com.galleza.soulmatch.view.MarqueeView
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.SchemeManager

internal class ReceiveNoticeTask internal constructor(val v: OnReceiveClickListener, val view: View) : Runnable {

    override fun run() {
      MethodTracer.enter(5113)
      SchemeManager.onSafeNoticeClosed()
      v.activity.findViewById<MarqueeView>(R.id.safeNotices).stopScroll()
      val safeNoticesArea = v.activity.findViewById<FrameLayout>(R.id.safeNoticesArea)
      // GONE rather than INVISIBLE, so the area also gives up its layout space.
      safeNoticesArea.visibility = View.GONE
      MethodTracer.exit(5113)
    }
}
