/*
 * Decides on a background thread whether to reveal this tip, then applies the result on the main
 * thread. Both buttons act through the same `tipView`. The trigger needs at least six remaining
 * minutes, a check of both users' profiles, and a flag stored under the key "currentUid#uid".
 * Dismissing writes false under that key and detaches the view, while the other button runs a
 * callback the caller supplies. `uid` and `intoVideoAction` must be assigned before `showOrNot` or
 * a click.
 */
package com.galleza.soulmatch.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.galleza.soulmatch.R
import com.galleza.windmoon.KeyValueStore
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.UserRepository
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.installAccessibilityClick
import com.galleza.windmoon.shouldThrottle
import kotlinx.android.synthetic.main.view_show_video_tip.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class VideoLinkTipView : ConstraintLayout {

    /**
     * Holds one boolean per user pair. `showOrNot` reads it with default true and dismissing
     * writes false, so after a dismiss that pair reads false.
     */
    private val actionTipStore = KeyValueStore("UserActionTip")

    @Suppress("unused")
    constructor(context: Context, attr: AttributeSet?, style: Int) : super(context, attr, style)
    @Suppress("unused")
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    constructor(context: Context) : this(context, null)

    init {
        ViewGroup.inflate(context, R.layout.view_show_video_tip,this)
        installAccessibilityClick(iv_dmiss)
        iv_dmiss.setOnClickListener(DismissClickListener(this))
        installAccessibilityClick(btn_intoVideo)
        btn_intoVideo.setOnClickListener(IntoVideoClickListener(this))
    }

    var uid = 0

    private var tipShown = false

    fun showOrNot(likeGiftRemainMinutes: Float) {
        // A call with 5.5 returns at once, and a call with 6.0 goes on to the lookup. Once the tip
        // has appeared, every later call is ignored.
        if (tipShown || likeGiftRemainMinutes < 6) return

        GlobalScope.launch(Dispatchers.IO) {
            val b = try {
                // Gender 1 for the tip's user or gender 0 for the current user hides the tip;
                // otherwise the stored per-user flag decides.
                val receiverInfo = UserRepository.ofUser(uid).loadUserModel()
                if (receiverInfo?.gender == 1)
                    false
                else {
                    val senderInfo = UserRepository.getCurrent().loadUserModel()
                    if (senderInfo?.gender == 0) false
                    else actionTipStore.getValue("${UserManager.ins().uid}#$uid", true)
                }
            } catch (e: Exception) {
                // Any failure while loading profiles or the flag becomes null, and null fails the
                // `b == true` check, so the tip stays as it was.
                null
            }
            // Visibility and `tipShown` are changed only here on the main thread, after the IO
            // work has finished.
            GlobalScope.launch(Dispatchers.Main) {
                if (b == true) {
                    tipShown = true
                    visibility = View.VISIBLE
                }
            }
        }.attachNodeHost(this@VideoLinkTipView)
    }

    /**
     * Reading this before assignment throws, so the host must set it before the video button can
     * be clicked.
     */
    lateinit var intoVideoAction: () -> Unit

    private class IntoVideoClickListener(private val tipView: VideoLinkTipView) : View.OnClickListener {
        override fun onClick(v: View) {
            if (shouldThrottle(v)) return
            GlobalScope.launch(Dispatchers.Main) {
                tipView.intoVideoAction.invoke()
            }.attachNodeHost(v)
        }
    }

    private class DismissClickListener(private val tipView: VideoLinkTipView) : View.OnClickListener {
        override fun onClick(v: View) {
            if (shouldThrottle(v)) return
            GlobalScope.launch(Dispatchers.Main) {
                // Stores false under the key that `showOrNot` reads, so later checks for this user
                // pair keep the tip hidden. The view is then removed only if its parent is a
                // `ViewGroup`.
                tipView.actionTipStore.putValue("${UserManager.ins().uid}#${tipView.uid}", false, false)
                val parent = tipView.parent
                if (parent is ViewGroup) {
                    parent.removeView(tipView)
                }
            }.attachNodeHost(v)
        }
    }
}
