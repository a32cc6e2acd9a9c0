/*
 * Shows a list of VoiceCardRelationBean items as views that fade in and out while floating up from
 * the bottom centre of a FrameLayout, starting one new item each second. setBeans stores the list
 * and calls restart, which posts the first scrollItem tick; each tick binds the next bean to a
 * pooled LikeScrollHolder and schedules the following tick. Each item runs a 3000 ms AnimatorSet
 * whose sideways drift comes from the current CircleNode, and when the set ends, recycleHolder
 * puts the holder back in the idle pool. The restartPending and recycleRequested flags take effect
 * only at the next tick.
 */
package com.galleza.soulmatch.view.like_scroll

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.VoiceCardRelationBean
import com.galleza.windmoon.CircleNode
import com.galleza.windmoon.DensityUtil
import com.galleza.windmoon.LikeScrollHolder
import com.galleza.windmoon.MethodTrace

class LikeScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * MethodTrace.enter here pairs with the exit in the later init block, so all property
     * initialisers between them, including creating the three pooled holders, fall inside that
     * bracket.
     */
    init {
        MethodTrace.enter(5464)
    }

    /**
     * Selects the drift pattern for the next item; it advances after every spawned item and is
     * reset to the value-1 node by restart.
     */
    private var currentNode: CircleNode

    private val beans: MutableList<VoiceCardRelationBean> = ArrayList()

    /**
     * Replaced on every setBeans, so a new list always starts from its first element; once it runs
     * out the chain stops instead of looping.
     */
    private var pendingBeans: Iterator<VoiceCardRelationBean>? = null

    /**
     * Each item lives about 3000 ms and a new one starts every 1000 ms, so about three are on
     * screen at once; scrollItem inflates extra holders if the pool is empty.
     */
    private val idleHolders = ArrayList<LikeScrollHolder>(3).apply {
        for (i in 0 until 3) {
            add(createHolder())
        }
    }
    private val activeHolders = ArrayList<LikeScrollHolder>()
    private val runningSets = ArrayList<AnimatorSet>()
    /**
     * Tells setBeans whether a tick is still scheduled, and so whether restarting must wait for
     * that tick.
     */
    private var animating = false
    private var recycleRequested = false
    private var restartPending = false
    /**
     * A single params object is shared by every item view and anchors it at bottom centre, so the
     * upward translation starts from the bottom edge.
     */
    private val itemLayoutParams = FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT,
    ).also { lp ->
        lp.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
    }

    init {
        currentNode = nodeCircle
        MethodTrace.exit(5464)
    }

    fun setBeans(list: List<VoiceCardRelationBean>) {
        MethodTrace.enter(5438)
        beans.clear()
        beans.addAll(list)
        pendingBeans = beans.iterator()
        // Restarting now would leave the running chain's delayed tick scheduled next to a new one,
        // so the restart is handed to that tick instead.
        if (animating) {
            restartPending = true
        } else {
            restart()
        }
        MethodTrace.exit(5438)
    }

    /**
     * Only sets the flag; the next tick clears the views and ends the chain. With no tick pending,
     * the flag stays set until restart clears it.
     */
    fun requestRecycle() {
        recycleRequested = true
    }

    private fun restart() {
        MethodTrace.enter(5440)
        resetAll()
        currentNode = nodeCircle
        restartPending = false
        recycleRequested = false
        // The first tick runs from the message queue after this call returns, not inline.
        post {
            MethodTrace.enter(5439)
            scrollItem()
            MethodTrace.exit(5439)
        }
        MethodTrace.exit(5440)
    }

    private fun scrollItem() {
        MethodTrace.enter(5444)
        if (restartPending) {
            restart()
            MethodTrace.exit(5444)
            return
        }
        if (recycleRequested) {
            resetAll()
            animating = false
            recycleRequested = false
            MethodTrace.exit(5444)
            return
        }
        val iterator = pendingBeans
        if (iterator != null && iterator.hasNext()) {
            val bean = iterator.next()
            val holder = if (idleHolders.isEmpty()) {
                createHolder()
            } else {
                idleHolders.removeAt(0)
            }
            holder.bind(bean)
            startItemAnimation(holder)
            // This delayed post is what keeps the chain alive; the other return paths in this
            // method do not post a tick, so the chain ends there, apart from restart posting a new
            // one.
            postDelayed(::scrollItem, 1000L)
            animating = true
            // The ring has no end, so next is never null; pattern 4 is followed by pattern 1.
            currentNode = currentNode.next!!
            MethodTrace.exit(5444)
            return
        }
        animating = false
        MethodTrace.exit(5444)
    }

    private fun startItemAnimation(holder: LikeScrollHolder) {
        MethodTrace.enter(5452)
        val view = holder.itemView
        addView(view, itemLayoutParams)
        val alpha = ObjectAnimator()
        // Linear fade from 0 to 1 and back to 0 over 3000 ms, fully opaque at 1500 ms.
        alpha.setFloatValues(0f, 1f, 0f)
        alpha.propertyName = "alpha"
        alpha.duration = 3000
        alpha.interpolator = LinearInterpolator()
        alpha.target = view
        val move1 = ObjectAnimator()
        // Four 30 dp sideways moves of 1500 ms each: move1 goes left from centre, move2 back from
        // the left, move3 back from the right, move4 right from centre.
        move1.setFloatValues(0f, -DensityUtil.dpToPx(30).toFloat())
        move1.propertyName = "translationX"
        move1.interpolator = LinearInterpolator()
        move1.duration = 1500
        move1.target = view
        val move2 = ObjectAnimator()
        move2.setFloatValues(-DensityUtil.dpToPx(30).toFloat(), 0f)
        move2.propertyName = "translationX"
        move2.interpolator = LinearInterpolator()
        move2.duration = 1500
        move2.target = view

        val move3 = ObjectAnimator()
        move3.setFloatValues(DensityUtil.dpToPx(30).toFloat(), 0f)
        move3.propertyName = "translationX"
        move3.interpolator = LinearInterpolator()
        move3.duration = 1500
        move3.target = view

        val move4 = ObjectAnimator()
        move4.setFloatValues(0f, DensityUtil.dpToPx(30).toFloat())
        move4.propertyName = "translationX"
        move4.interpolator = LinearInterpolator()
        move4.duration = 1500
        move4.target = view
        val move5 = ObjectAnimator()
        // Moves the item up by the view height less 35 dp; for a height of 300 px and dpToPx(35) =
        // 70, it ends at -230 px.
        move5.setFloatValues(0f, -height.toFloat() + DensityUtil.dpToPx(35))
        move5.propertyName = "translationY"
        move5.duration = 3000
        move5.interpolator = LinearInterpolator()
        move5.target = view

        val set = AnimatorSet()
        // Patterns 1 and 4 sway left or right and back over the full 3000 ms; patterns 2 and 3
        // drift right or left in 1500 ms and keep that offset. Any other value would leave the set
        // empty, but the ring holds only 1 to 4.
        when (currentNode.value) {
            1 -> {
                set.play(alpha).with(move5).with(move1)
                set.play(move2).after(move1)
            }

            2 -> {
                set.play(alpha).with(move5).with(move4)
            }

            3 -> {
                set.play(alpha).with(move5).with(move1)
            }

            4 -> {
                set.play(alpha).with(move5).with(move4)
                set.play(move3).after(move4)
            }
        }
        set.addListener(
            object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                // Also reached from resetAll, because cancelling a running AnimatorSet calls
                // onAnimationEnd after onAnimationCancel.
                override fun onAnimationEnd(animation: Animator) {
                    MethodTrace.enter(5432)
                    recycleHolder(holder)
                    MethodTrace.exit(5432)
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}
            }
        )
        set.start()
        // Kept so that resetAll can cancel the sets still running.
        runningSets.add(set)
        MethodTrace.exit(5452)
    }

    private fun resetAll() {
        MethodTrace.enter(5456)
        removeAllViews()
        for (i in runningSets) {
            if (i.isRunning) {
                i.cancel()
            }
        }
        runningSets.clear()
        for (i in activeHolders) {
            i.resetTransform()
            idleHolders.add(i)
        }
        activeHolders.clear()
        MethodTrace.exit(5456)
    }

    private fun createHolder(): LikeScrollHolder {
        MethodTrace.enter(5457)
        // Inflated against this view for its layout params, but not attached; startItemAnimation
        // adds the view later.
        val holder = LayoutInflater.from(context)
            .inflate(R.layout.item_like_scroll, this, false)
            .let(::LikeScrollHolder)
        MethodTrace.exit(5457)
        return holder
    }

    /**
     * Detaches the view and resets the holder before pooling it; scrollItem takes holders from the
     * front of idleHolders.
     */
    private fun recycleHolder(holder: LikeScrollHolder) {
        MethodTrace.enter(5458)
        removeView(holder.itemView)
        activeHolders.remove(holder)
        holder.resetTransform()
        idleHolders.add(holder)
        MethodTrace.exit(5458)
    }

    // Circular list of drift patterns: 1 -> 2 -> 3 -> 4 -> 1
    private val nodeCircle: CircleNode
        get() {
            // Each access builds a new four-node ring, which restart uses to begin again at
            // pattern 1.
            MethodTrace.enter(5460)
            val node1 = CircleNode(4, null)
            val node2 = CircleNode(3, node1)
            val node3 = CircleNode(2, node2)
            val node4 = CircleNode(1, node3)
            node1.next = node4
            MethodTrace.exit(5460)
            return node4
        }
}
