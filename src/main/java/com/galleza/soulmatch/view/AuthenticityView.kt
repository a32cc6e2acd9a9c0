/*
 * Renders a user's real-person verification badge and chooses what tapping it does. setAuthStatus
 * maps the authentication code, plus whether the user is the logged-in one, to an icon, a label, a
 * background and a click listener. Each listener first checks the clicked view's throttle, then
 * launches a main-thread coroutine tied to that view. The invite path calls the API for the shown
 * user and toasts the server's tips or a fallback message.
 */
package com.galleza.soulmatch.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.user.verify.UserVerifyActivity
import com.galleza.windmoon.ApiCaller
import com.galleza.windmoon.BaseApiService
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.postToast
import com.galleza.windmoon.setParent
import com.galleza.windmoon.setupClickable
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AuthenticityView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attr, defStyleAttr) {
    private val statusText: TextView
    private val statusIcon: ImageView

    init {
        // The light background is only a default, since setAuthStatus replaces it on every call.
        inflate(context, R.layout.view_authenticity, this)
        setBackgroundResource(R.drawable.shape_auth_pass_light)
        statusText = findViewById(R.id.tvAuthenticity)
        statusIcon = findViewById(R.id.ivAuthStatus)
    }

    /**
     * Call again whenever the status changes, because each branch overwrites the icon, label and
     * background set by the previous call.
     */
    fun setAuthStatus(userId: Int, authentication: Int) {
        // true when the shown user is not the logged-in one
        val isOther = userId != UserManager.ins().uid
        // Only 1 and 2 are matched, so any other code, such as 0, takes the else branch and is
        // treated as not verified.
        when (authentication) {
            1 -> {
                statusIcon.setImageResource(R.mipmap.ic_auth_pass)
                statusText.text = "真人认证"
                setBackgroundResource(R.drawable.shape_auth_pass_light)
                setupClickable()
                setOnClickListener(VerifiedClickListener)
            }
            2 -> {
                // This branch sets no listener, so a listener from an earlier call on the same
                // view stays attached.
                if (isOther) {
                    statusIcon.setImageResource(R.mipmap.ic_auth_no_pass)
                    statusText.text = "未认证"
                    setBackgroundResource(R.drawable.shape_auth_pass_disable)
                } else {
                    statusIcon.setImageResource(R.mipmap.ic_auth_pass)
                    statusText.text = "认证审核中"
                    setBackgroundResource(R.drawable.shape_auth_pass_disable)
                    setupClickable()
                    setOnClickListener(PendingClickListener)
                }
            }
            else -> {
                if (isOther) {
                    statusIcon.setImageResource(R.mipmap.ic_auth_no_pass)
                    statusText.text = "未认证"
                    setBackgroundResource(R.drawable.shape_auth_pass_disable)
                    setupClickable()
                    // A new listener is created per call so it carries this userId.
                    setOnClickListener(InviteClickListener(userId))
                } else {
                    statusIcon.setImageResource(R.mipmap.ic_auth_pass)
                    statusText.text = "我要认证"
                    setBackgroundResource(R.drawable.shape_auth_pass_light)
                    setupClickable()
                    setOnClickListener(VerifyClickListener)
                }
            }
        }
    }

    /**
     * Both callbacks prefer the server's tips and fall back to fixed text when tips is null or
     * blank.
     */
    private fun inviteUserVerify(userId: Int) {
        ApiCaller.call(BaseApiService::class.java, { getInvitePeerRealAuth(userId) }, onSuccess = {
            val tips = it.data?.tips
            postToast(if (tips.isNullOrBlank()) "邀请成功" else tips)
        }, onFailed = {
            val tips = it.data?.tips
            postToast(if (tips.isNullOrBlank()) "邀请失败" else tips)
        })
    }

    /**
     * Listener objects are singletons shared by every instance; they hold no state and act only on
     * the clicked view.
     */
    object VerifiedClickListener : OnClickListener {
        override fun onClick(v: View) {
            // When shouldThrottle returns true the click is dropped before any coroutine starts.
            if (v.shouldThrottle()) return
            GlobalScope.launch(Dispatchers.Main) {
            }.setParent(v)
        }
    }

    object VerifyClickListener : OnClickListener {
        override fun onClick(v: View) {
            if (v.shouldThrottle()) return

            GlobalScope.launch(Dispatchers.Main) {
                // The activity is started from the clicked view's context.
                UserVerifyActivity.Starter(v.context).launch()
            }.setParent(v)
        }
    }

    object PendingClickListener : OnClickListener {
        override fun onClick(v: View) {
            if (v.shouldThrottle()) return
            GlobalScope.launch(Dispatchers.Main) {
                postToast("真人认证审核中")
            }.setParent(v)
        }
    }

    /**
     * Declared inner so it can call the outer view's inviteUserVerify.
     */
    inner class InviteClickListener(private val userId: Int) : OnClickListener {
        override fun onClick(v: View) {
            if (v.shouldThrottle()) return
            GlobalScope.launch(Dispatchers.Main) {
                inviteUserVerify(userId)
            }.setParent(v)
        }
    }
}
