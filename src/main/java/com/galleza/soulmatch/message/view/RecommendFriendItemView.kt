/*
 * A FrameLayout item that shows one recommended friend (avatar, nickname, intimacy text and an
 * online badge) and animates its content and two shadow views. Callers drive it from outside:
 * bindData fills the views and installs the click handler, the shadow methods fade and slide the
 * shadows between 0 and slideOffset, animateOut hides the content, and reset restores the resting
 * state. collapse and expand slide the content almost off to the right, guarded by the collapsed
 * flag. A click runs tracking, starts IMMessageListActivity's Launcher for the user and reports
 * the user id back, all on the main thread.
 */
package com.galleza.soulmatch.message.view

import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import com.galleza.soulmatch.IMMessageListActivity
import com.galleza.soulmatch.R
import com.galleza.soulmatch.helper.RecommendFriendData
import com.galleza.soulmatch.track.RekindlingBubbleClickTrack
import com.galleza.windmoon.MessageFlags
import com.galleza.windmoon.applyClickEffect
import com.galleza.windmoon.bindTo
import com.galleza.windmoon.dpToPx
import com.galleza.windmoon.loadAvatar
import com.galleza.windmoon.shouldThrottle
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class RecommendFriendItemView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    private val avatarView: SafetySimpleDraweeView
    private val nickView: AppCompatTextView
    private val descView: AppCompatTextView
    private val intimacyView: AppCompatTextView
    private val contentView: View
    private val shadowAvatarView: View
    private val shadowBgView: View
    private val onlineStatusView: AppCompatTextView
    /**
     * Makes collapse and expand idempotent: a repeated call in the same state returns before
     * changing visibility or starting an animation.
     */
    private var collapsed = false
    private val exitTranslationX = dpToPx(10).toFloat()
    /**
     * 3dp, used both as the shadows' rest offset and as the strip of content left visible when
     * collapsed.
     */
    private val slideOffset = dpToPx(3).toFloat()

    init {
        // With attachToRoot true, inflate returns the root, so contentView is this FrameLayout
        // itself; its animations move the whole item, not just the inflated child.
        contentView = LayoutInflater.from(context).inflate(R.layout.recommend_friend_view_item, this, true)
        avatarView = findViewById(R.id.avatar)
        nickView = findViewById(R.id.recommendNick)
        descView = findViewById(R.id.recommendDesc)
        intimacyView = findViewById(R.id.recommendIntimacy)
        // Vertical gradient from a translucent white at y=0 to opaque white at y=50px; CLAMP keeps
        // text below 50px fully white.
        intimacyView.paint.shader = LinearGradient(0f, 0f, 0f, 50f,
            intArrayOf(Color.parseColor("#20FFFFFF"), Color.WHITE), floatArrayOf(0f, 1f), Shader.TileMode.CLAMP)
        shadowAvatarView = findViewById(R.id.shadowAvatar)
        shadowBgView = findViewById(R.id.shadowBg)
        onlineStatusView = findViewById(R.id.onlineStatus)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Only translation is set here; shadow alpha stays as the layout or reset left it.
        shadowAvatarView.translationX = slideOffset
        shadowBgView.translationX = slideOffset
    }

    fun setFont(tf: Typeface) {
        intimacyView.typeface = tf
    }

    fun bindData(data: RecommendFriendData, onClick: (Int) -> Unit) {
        data.portrait?.let { avatarView.loadAvatar(it, 1) }
        nickView.text = data.nick
        intimacyView.text = data.getIntimacyInfo()
        // 1 means the user is online
        if (1 == data.online) {
            onlineStatusView.visibility = View.VISIBLE
        } else {
            onlineStatusView.visibility = View.GONE
        }
        contentView.applyClickEffect()
        contentView.setOnClickListener(ItemClickListener(data, onClick))
    }

    fun animateShadowsIn() {
        shadowBgView.animate()
            .alpha(1f)
            .translationX(slideOffset)
            .setDuration(200)
            .start()
        shadowAvatarView.animate()
            .alpha(1f)
            .translationX(slideOffset)
            .setDuration(200)
            .start()
    }

    fun animateShadowsOut() {
        shadowBgView.animate()
            .alpha(0f)
            .translationX(0f)
            .setDuration(200)
            .start()
        shadowAvatarView.animate()
            .alpha(0f)
            .translationX(0f)
            .setDuration(200)
            .start()
    }

    /**
     * Returns the item to rest after animateOut or the shadow animations; it does not change
     * collapsed or the content's translation from collapse.
     */
    fun reset() {
        contentView.visibility = VISIBLE
        contentView.alpha = 1f
        shadowBgView.alpha = 0f
        shadowBgView.translationX = 0f
        shadowAvatarView.alpha = 0f
        shadowAvatarView.translationX = 0f
    }

    fun animateOut(exitFinish: () -> Unit) {
        contentView.animate()
            .withStartAction {
                contentView.alpha = 0f
                contentView.translationX = 0f
            }
            .alpha(0f)
            .translationX(exitTranslationX)
            .setDuration(200)
            .withEndAction {
                // After hiding, alpha and translation are restored so a later VISIBLE shows the
                // content at rest; exitFinish runs last.
                contentView.visibility = GONE
                contentView.alpha = 1f
                contentView.translationX = 0f
                exitFinish()
            }
            .start()
    }

    inner class ItemClickListener(private val data: RecommendFriendData, private val function: (Int) -> Unit) : View.OnClickListener {
        override fun onClick(view: View) {
            // Throttled repeat clicks return before any coroutine is launched.
            if (view.shouldThrottle()) {
                return
            }

            // The body runs on Main in order: track the click, start the activity, set the entry
            // flag, then pass the user id to the callback.
            val job = GlobalScope.launch(Dispatchers.Main) {
                RekindlingBubbleClickTrack(data.userId).send()
                IMMessageListActivity.Launcher(context, data.userId).start()
                MessageFlags.Entry.setValue(true)
                function(data.userId)
            }
            // ties the job to the clicked view
            job.bindTo(view)
        }
    }

    fun collapse() {
        if (collapsed) return
        collapsed = true
        // Shadows are hidden while collapsed; expand makes them visible again but does not restore
        // their alpha or translation.
        shadowBgView.visibility = View.GONE
        shadowAvatarView.visibility = View.GONE
        // Example: width 300px with slideOffset 9px gives translationX 291, leaving a 9px strip at
        // the left edge.
        contentView.animate()
            .translationX(contentView.width - slideOffset)
            .setDuration(300)
            .start()
    }

    fun expand() {
        if (!collapsed) return
        collapsed = false
        shadowBgView.visibility = View.VISIBLE
        shadowAvatarView.visibility = View.VISIBLE
        contentView.animate()
            .translationX(0f)
            .setDuration(300)
            .start()
    }
}
