package com.galleza.soulmatch

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.galleza.windmoon.BehaviorReporter
import com.galleza.windmoon.DataObserver
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.UserViewModels
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.shouldThrottle
import com.galleza.windmoon.viewModelOf
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AvatarClickListener(private val fragment: UserInfoFragment) : View.OnClickListener {

    internal class LatestActivityTitleUpdater<in T>(private val view: View) : DataObserver<Int> {

        override fun onChanged(o: Int) {
            MethodTrace.enter(24473)
            updateTitle(o)
            MethodTrace.exit(24473)
        }

        @SuppressLint("SetTextI18n")
        fun updateTitle(integer: Int) {
            MethodTrace.enter(24477)
            // A count of zero or below leaves the title text as it was.
            if (integer > 0) {
                // Counts over 99 are capped in the text. For example, 150 shows "最新动态(99+)" and 5
                // shows "最新动态(5)".
                view.findViewById<TextView>(R.id.userTimelineTitle).text = when {
                    integer > 99 -> "最新动态(99+)"
                    else -> "最新动态($integer)"
                }
            }
            MethodTrace.exit(24477)
        }
    }

    override fun onClick(v: View) {
        MethodTrace.enter(20609)
        // A throttled click returns early, but it still closes the trace so every enter is paired
        // with an exit.
        if (v.shouldThrottle()) {
            MethodTrace.exit(20609)
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            showAvatar()
        }.attachNodeHost(v)
        MethodTrace.exit(20609)
    }

    private fun showAvatar() {
        val view = fragment.requireView()
        val avatar = view.findViewById<SafetySimpleDraweeView>(R.id.userProfileAvatar)
        val userTimelineGroup = view.findViewById<View>(R.id.userTimelineGroup)
        // The timeline fades out only while the avatar is still hidden; if the avatar is already
        // shown, the timeline is hidden at once with no fade.
        if (avatar != null && avatar.visibility == View.INVISIBLE) {
            ObjectAnimator.ofFloat(
                userTimelineGroup,
                "alpha",
                1f,
                0f
            ).apply {
                addListener(object :
                    AnimatorListenerAdapter() {
                    // The avatar expands only after the fade ends, so the two animations never
                    // overlap.
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        view.findViewById<View>(R.id.userTimelineGroup).visibility = View.INVISIBLE
                        showAvatarImpl(view)
                    }

                })
                start()
            }
        } else {
            userTimelineGroup.visibility = View.INVISIBLE
            showAvatarImpl(view)
        }
    }

    private fun showAvatarImpl(view: View) {
        val avatarMask = view.findViewById<View>(R.id.userProfileAvatarMask)
        val avatar = view.findViewById<View>(R.id.userProfileAvatar)
        // The mask fades from its current alpha rather than from 1, so a mask that is already
        // part-faded continues without a jump.
        val alpha = avatarMask.alpha
        // 展开头像
        view.findViewById<SafetySimpleDraweeView>(R.id.userProfileAvatar).visibility =
            View.VISIBLE
        val group = view.findViewById<View>(R.id.userProfileAvatarEffect)
        val groupStep2 = view.findViewById<View>(R.id.userProfileAvatarEffectStep2)
        // All six animators share one 250 ms run. The avatar grows from 30% to full size while
        // fading in, and the mask fades out at the same time.
        AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(
                    avatarMask,
                    "alpha",
                    alpha,
                    0f
                ),
                ObjectAnimator.ofFloat(
                    group,
                    "alpha",
                    0f,
                    1f
                ),
                ObjectAnimator.ofFloat(
                    groupStep2,
                    "alpha",
                    0f,
                    1f
                ),
                ObjectAnimator.ofFloat(
                    avatar,
                    "alpha",
                    0f,
                    1f
                ),
                ObjectAnimator.ofFloat(
                    avatar,
                    "scaleX",
                    0.3f,
                    1f
                ),
                ObjectAnimator.ofFloat(
                    avatar,
                    "scaleY",
                    0.3f,
                    1f
                )
            )
            duration = 250
            start()
        }
    }


}

class UserInfoChatClickListener(private val fragment: UserInfoFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        MethodTrace.enter(12630)
        if (v.shouldThrottle()) {
            MethodTrace.exit(12630)
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            MethodTrace.enter(12620)
            fragment.viewModelOf(
                UserViewModels.LinkFinancialViewModel::class.java,
                {
                    MethodTrace.enter(9218)
                    val result = it.getLinkFinancialInfo(fragment.getUserInfoParams().userId)
                    MethodTrace.exit(9218)
                    result
                },
                {
                    MethodTrace.enter(19716)
                    // The financial info is shown only when data is present and has at least one
                    // item. A null result or empty items does nothing.
                    it.data?.let { bean ->
                        if (bean.items.isNotEmpty()) {
                            fragment.showLinkFinancialInfo(bean, bean.showCost())
                        }
                    }
                    MethodTrace.exit(19716)
                }
            )
            MethodTrace.exit(12620)
        }.attachNodeHost(v)
        MethodTrace.exit(12630)
    }

}

class UserProfileClickListener(private val fragment: UserInfoFragment) :
    View.OnClickListener {
    override fun onClick(v: View) {
        MethodTrace.enter(10519)
        if (v.shouldThrottle()) {
            MethodTrace.exit(10519)
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            MethodTrace.enter(18212)
            // A view that is not fully opaque forwards the tap to the avatar, which runs the same
            // expand path.
            if (v.alpha < 1f) {
                fragment.requireView().findViewById<SafetySimpleDraweeView>(R.id.userProfileAvatar)
                    .performClick()
            }
            MethodTrace.exit(18212)
        }.attachNodeHost(v)
        MethodTrace.exit(10519)
    }

}

class ChatOpenCoroutine(private val fragment: UserInfoFragment, private val view: View) {
    suspend fun run() {
        MethodTrace.enter(23283)
        val context = fragment.requireContext()
        // The chat screen starts before any reporting, so reporting never delays it.
        IMMessageListActivity.Launcher(
            context,
            fragment.getUserInfoParams().userId,
            msgFrom = fragment.getUserInfoParams().msgFrom
        ).start()
        // Reporting runs only when the params carry a param object.
        fragment.getUserInfoParams().param?.let {
            val scope = GlobalScope
            // The report runs on the IO dispatcher, away from the main thread.
            scope.launch(Dispatchers.IO) {
                MethodTrace.enter(20303)
                // Reporting failures are ignored
                try {
                    BehaviorReporter.clickChat(
                        it.sceneId,
                        it.itemId,
                        it.position,
                        it.behaviorValue,
                        it.token,
                        it.expr
                    )
                } catch (e: Exception) {
                }
                scope.launch(Dispatchers.Main) {
                    MethodTrace.enter(9700)
                    MethodTrace.exit(9700)
                }
                MethodTrace.exit(20303)
            }
        }
        MethodTrace.exit(23283)
    }
}
