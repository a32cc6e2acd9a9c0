/*
 * Shows a centered dialog with another user's avatar, nickname and age, and two buttons that
 * report the user's choice. setupContent inflates the layout, starts observing that user's data
 * with the dialog as lifecycle owner, and wires both buttons. Each emission with a non-null user
 * refills the views through applyUserInfo. A tap that is not throttled launches a main-thread
 * coroutine that passes 1 (restart) or 2 (chat) to choiceCallback and then dismisses the dialog.
 */
package com.galleza.soulmatch.link.view

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.galleza.soulmatch.R
import com.galleza.soulmatch.repository.entity.UserModelEntity
import com.galleza.soulmatch.view.BottomBaseDialog
import com.galleza.windmoon.Trace
import androidx.lifecycle.Observer
import com.galleza.windmoon.UserRepository
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.avatar
import com.galleza.windmoon.ellipsize
import com.galleza.windmoon.installAccessibilityClick
import com.galleza.windmoon.shouldThrottle
import com.galleza.windmoon.toDp
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * otherUid selects whose data is observed and shown, and choiceCallback receives the code of the
 * button tapped.
 */
class LinkMatchTipsForMale(
    act: FragmentActivity,
    private val otherUid: Int,
    private val choiceCallback: (Int) -> Unit
) : BottomBaseDialog(act) {

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun isOutsideClickDismissEnabled(): Boolean {
        return false
    }

    override fun isBackPressDismissEnabled() = true

    override fun isCancelableByUser(): Boolean {
        return false
    }

    /**
     * The three lazy lookups search contentRoot() on first use, so they must not be touched before
     * setupContent has inflated the layout into it.
     */
    private val avatarView by lazy {
        Trace.enter(12704)
        val view = contentRoot().findViewById<SafetySimpleDraweeView>(R.id.avatar)
        Trace.exit(12704)
        view
    }

    private val nickView by lazy {
        Trace.enter(12888)
        val view = contentRoot().findViewById<TextView>(R.id.nick)
        Trace.exit(12888)
        view
    }

    private val ageView by lazy {
        Trace.enter(12884)
        val view = contentRoot().findViewById<TextView>(R.id.age)
        Trace.exit(12884)
        view
    }

    override fun setupContent(parent: FrameLayout) {
        Trace.enter(13555)
        View.inflate(parent.context, R.layout.dialog_link_match_tips_for_male, parent)
        // The observer may fire many times while the dialog lives; null emissions are skipped, so
        // the views keep whatever they last showed.
        UserRepository.forUser(otherUid).observeUser(this, Observer {
            Trace.enter(12982)
            if (it != null) {
                applyUserInfo(it.user)
            }
            Trace.exit(12982)
        })
        parent.findViewById<TextView>(R.id.restart).also {
            it.installAccessibilityClick()
            it.setOnClickListener(RestartClickListener())
        }
        parent.findViewById<TextView>(R.id.tochat).also {
            it.installAccessibilityClick()
            it.setOnClickListener(ToChatClickListener())
        }
        Trace.exit(13555)
    }

    private inner class RestartClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            Trace.enter(12723)
            // When shouldThrottle reports true for this view, the tap ends here without calling
            // the callback or dismissing.
            if (v.shouldThrottle()) {
                Trace.exit(12723)
                return
            }
            // The callback runs before dismiss, so its receiver gets the choice while the dialog
            // is still shown.
            GlobalScope.launch(Dispatchers.Main) {
                Trace.enter(12867)
                // 1: restart matching
                choiceCallback.invoke(1)
                dismiss()
                Trace.exit(12867)
            }.attachNodeHost(v)
            Trace.exit(12723)
        }
    }

    private inner class ToChatClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            Trace.enter(12933)
            if (v.shouldThrottle()) {
                Trace.exit(12933)
                return
            }
            // This mirrors the restart listener and differs only in the code it sends.
            GlobalScope.launch(Dispatchers.Main) {
                Trace.enter(13715)
                // 2: go to chat
                choiceCallback.invoke(2)
                dismiss()
                Trace.exit(13715)
            }.attachNodeHost(v)
            Trace.exit(12933)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun applyUserInfo(entity: UserModelEntity) {
        Trace.enter(13560)
        // The data can arrive after the dialog is detached or its view is gone, and these guards
        // stop it from writing into dead views.
        if (isDetached) {
            Trace.exit(13560)
            return
        }
        view ?: return Trace.exit(13560)
        avatarView.avatar(entity.portrait, entity.gender, true)
        // The border is set only when the hierarchy already has rounding params; if they are null,
        // no border is drawn.
        avatarView.hierarchy.roundingParams?.run {
            setBorderColor(Color.WHITE)
            // 2 is converted by toDp before being used as the border width.
            setBorderWidth(2f.toDp())
        }
        nickView.text = entity.nick.ellipsize()
        // The age is followed by a fixed suffix, so age 25 shows as "25岁".
        ageView.text = "${entity.age}岁"
        Trace.exit(13560)
    }

    override fun onDestroyView() {
        Trace.enter(13573)

        super.onDestroyView()

        Trace.exit(13573)
    }

    /**
     * The enter and exit animations both load the same no_anim resource.
     */
    override fun getEnterAnimation(): Animation {
        Trace.enter(13562)
        val enter = AnimationUtils.loadAnimation(context, R.anim.no_anim)
        Trace.exit(13562)
        return enter
    }

    override fun getExitAnimation(): Animation {
        Trace.enter(13563)
        val exit = AnimationUtils.loadAnimation(context, R.anim.no_anim)
        Trace.exit(13563)
        return exit
    }
}
