/*
 * Moves the dialog's ViewSwitcher to its other child with slide animations. A click that passes
 * shouldThrottle does this in a main-thread coroutine, and the job goes to attachNodeHost. The
 * dialog is the Context used to load both animations and also listens to the incoming one.
 */
package com.galleza.soulmatch.view

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ViewSwitcher
import com.galleza.soulmatch.R
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class SwitchClickListener(
    private val dialog: FamilyGroupChatMemberListDialog,
    private val layout: FrameLayout
) : View.OnClickListener {

    override fun onClick(view: View) {
        MethodTracer.enter(6800)
        if (shouldThrottle(view)) {
            MethodTracer.exit(6800)
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            MethodTracer.enter(6802)
            with(layout) {
                // toggle

                findViewById<ViewSwitcher>(R.id.switcher).inAnimation = AnimationUtils.loadAnimation(dialog.context, R.anim.slide_right_in).apply {
                    // The dialog gets the start, repeat and end callbacks of the slide-in only;
                    // the slide-out has no listener.
                    setAnimationListener(dialog)
                }
                findViewById<ViewSwitcher>(R.id.switcher).outAnimation = AnimationUtils.loadAnimation(dialog.context, R.anim.slide_left_out)
                // Both animations are reloaded and set before showNext on every click.
                // ViewAnimator wraps past the last child, so with a ViewSwitcher's two children,
                // each click alternates between them.
                findViewById<ViewSwitcher>(R.id.switcher).showNext()
            }
            MethodTracer.exit(6802)
        }.attachNodeHost(view)
        MethodTracer.exit(6800)
    }
}
