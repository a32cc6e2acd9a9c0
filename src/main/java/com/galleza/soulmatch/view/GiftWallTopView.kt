/*
 * Shows the gift-recipient header: a tappable selection area that shows a hint when nobody is
 * chosen, a nickname plus avatar for one user, or an overlapping row of avatars for several.
 * Callers pass a selection to updateSelectUsers or bindSingleUser. Both replace selectUsers,
 * toggle the hint and name views, and let refreshAvatars rebuild the avatar row from that list.
 * Taps on the selection area go through SelectClickListener, which drops repeated clicks and runs
 * clickAction on the main dispatcher.
 */
package com.galleza.soulmatch.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.galleza.soulmatch.R
import com.galleza.windmoon.ViewHolderHelpers
import com.galleza.windmoon.ClickFilter
import com.galleza.windmoon.ColorResolver
import com.galleza.windmoon.ViewClickHelpers
import com.quavatro.ingkee.common.plugin.model.UserModel
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class GiftWallTopView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Current selection, which refreshAvatars reads. Both update methods overwrite it rather than
     * merging into it.
     */
    var selectUsers = mutableListOf<UserModel>()

    /**
     * Runs on each accepted tap of the selection area. While it is null, taps do nothing.
     */
    var clickAction : (() -> Unit)? = null

    init {
        // Inflation must come first, because every findViewById below looks up views from this
        // layout.
        View.inflate(context, R.layout.view_gift_wall_top, this)

        findViewById<LinearLayout>(R.id.selectContentLayout).apply {
            ViewClickHelpers.K0(this)
            setOnClickListener(SelectClickListener(this@GiftWallTopView))
        }
    }

    /**
     * Replaces the selection with exactly this user and shows the nickname in place of the hint.
     */
    fun bindSingleUser(user: UserModel){
        selectUsers.clear()
        selectUsers.add(user)
        findViewById<TextView>(R.id.giftWallSelectTips).visibility = View.GONE
        findViewById<TextView>(R.id.tvOneUserName).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvOneUserName).text = user.nick
        refreshAvatars()
    }

    fun updateSelectUsers(list: List<UserModel>){
        selectUsers.clear()
        // Stores a copy, so later changes to the caller's list do not reach selectUsers.
        this.selectUsers = list.toMutableList()
        if (list.isEmpty()){
            findViewById<FrameLayout>(R.id.avatarContainer).removeAllViews()
            findViewById<TextView>(R.id.giftWallSelectTips).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvOneUserName).visibility = View.GONE
            return
        }
        // A single user takes the single-user layout. bindSingleUser clears selectUsers again and
        // refills it with that same user.
        if (list.size == 1){
            bindSingleUser(list[0])
            return
        }
        // With two or more users, both the hint and the nickname are hidden and only avatars
        // remain.
        findViewById<TextView>(R.id.giftWallSelectTips).visibility = View.GONE
        findViewById<TextView>(R.id.tvOneUserName).visibility = View.GONE
        refreshAvatars()
    }

    private fun refreshAvatars(){
        // Evaluated inside the loop. The size does not change during a rebuild, so it gives the
        // same answer each time.
        val showFixedMoreAvatar = {
            selectUsers.size > 11
        }
        // Clears the container first, so avatars from an earlier selection do not remain.
        findViewById<FrameLayout>(R.id.avatarContainer).removeAllViews()
        for (index in 0 until selectUsers.size) {
            val user = selectUsers[index]
            // With more than 11 users, the ninth slot shows "..." and the total count instead of the rest
            val isMore = index == 8 && showFixedMoreAvatar()
            if (isMore) {
                val moreTv = TextView(context).apply {
                    setTextColor(ColorResolver.getColor(context, R.color.soul_match_main))
                    textSize = 12f
                }
                val showMoreLp = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                )
                moreTv.text = "..."
                showMoreLp.marginStart = ViewHolderHelpers.`K0$XI`(200)
                showMoreLp.topMargin = ViewHolderHelpers.`K0$XI`(4)
                findViewById<FrameLayout>(R.id.avatarContainer).addView(moreTv, showMoreLp)
            }
            val avatarImg = SafetySimpleDraweeView(context).apply {
                setBackgroundResource(R.drawable.shape_white_circle)
                val padding = ViewHolderHelpers.`K0$XI`(2)
                setPadding(padding, padding, padding, padding)
            }
            val lp = FrameLayout.LayoutParams(ViewHolderHelpers.`K0$XI`(29), ViewHolderHelpers.`K0$XI`(29))
            // Each avatar is offset by its index times one step, and the avatar in the ninth slot
            // shifts one extra step to make room for the dots. For 12 users, indices 0 to 7 sit at
            // 0 to 7 steps and index 8 at 9 steps; the loop then stops, so 9 avatars show. For 11
            // users, all 11 show at 0 to 10 steps.
            lp.marginStart = (index + if (isMore) 1 else 0) * ViewHolderHelpers.`K0$XI`(24)
            findViewById<FrameLayout>(R.id.avatarContainer).addView(avatarImg, lp)
            // Loads the user's portrait into the avatar and passes the gender along with it.
            ViewHolderHelpers.handleMessage(avatarImg, user.portrait, user.gender, true)
            if (!isMore) {
                continue
            }
            val countTv = TextView(context).apply {
                setTextColor(ColorResolver.getColor(context, R.color.soul_match_main))
                textSize = 12f
                gravity = Gravity.CENTER
            }
            val showCoutLp = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
            )
            // Shows the full selection size, not the number of visible avatars.
            countTv.text = context.getString(R.string.total_select_num, selectUsers.size)
            showCoutLp.marginStart = ViewHolderHelpers.`K0$XI`(249)
            findViewById<FrameLayout>(R.id.avatarContainer).addView(countTv, showCoutLp)
            // Leaves the loop after the ninth avatar, so the remaining users are not drawn.
            break
        }
    }

    class SelectClickListener(private val view: GiftWallTopView) : View.OnClickListener {
        override fun onClick(v: View) {
            // Ignores a tap that ClickFilter treats as a repeat on this view.
            if (ClickFilter.isRepeatClick(v)) {
                return
            }
            // clickAction is read when the coroutine runs, so the most recently assigned callback
            // is the one invoked.
            val job = GlobalScope.launch(Dispatchers.Main) {
                view.clickAction?.invoke()
            }
            ViewClickHelpers.`K0$XI`(job, v)
        }
    }
}
