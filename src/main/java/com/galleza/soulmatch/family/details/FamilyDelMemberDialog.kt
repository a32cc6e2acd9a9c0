/*
 * Shows a bottom confirmation dialog that removes one user from a family group, with an option to
 * blacklist them as well. Confirm sends a delMember request through launchRequest with familyId,
 * userId and a 1/0 flag read from the blacklist checkbox. It then reports the outcome to
 * resultCallback and posts a toast. Both buttons skip throttled taps, run their work on the main
 * dispatcher with the job bound to the tapped view, and dismiss the dialog.
 */
package com.galleza.soulmatch.family.details

import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.galleza.soulmatch.R
import com.galleza.soulmatch.family.http.ApiChatGroupFamilyDelMemberParam
import com.galleza.soulmatch.view.BottomBaseDialog
import com.galleza.windmoon.ChatGroupFamilyApi
import com.galleza.windmoon.CompleteCallback
import com.galleza.windmoon.applyClickEffect
import com.galleza.windmoon.bindToView
import com.galleza.windmoon.launchRequest
import com.galleza.windmoon.postToast
import com.galleza.windmoon.shouldThrottle

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * resultCallback gets true after a successful request and false after a failed one; when it is
 * null, nothing is notified.
 */
class FamilyDelMemberDialog(
    activity: FragmentActivity,
    val familyId: Int,
    val userId: Int,
    private val userNick: String,
    val resultCallback: ((Boolean) -> Unit)? = null
): BottomBaseDialog(activity) {

    override fun isOutsideClickDismissEnabled(): Boolean = false
    override fun getGravity(): Int = 1

    override fun isCancelableByUser(): Boolean {
        return true
    }

    override fun setupContent(layout: FrameLayout) {
        LayoutInflater.from(context).inflate(R.layout.dialog_delete_family_member, layout)
        // The prompt text includes userNick; every view id looked up in this layout must exist, or
        // the null returned by findViewById makes the access throw.
        layout.findViewById<TextView>(R.id.familyDeleteMemberContent).text = "确定要将${userNick}踢出群组吗？"
        layout.findViewById<TextView>(R.id.btnCancel).apply {
            applyClickEffect()
            setOnClickListener(CancelDismissListener())
        }
        layout.findViewById<TextView>(R.id.btnConfirm).apply {
            applyClickEffect()
            // The listener keeps the layout so the checkbox is read when the request is built, not
            // when the dialog opens.
            setOnClickListener(DeleteConfirmListener(layout))
        }
    }

    override fun runEnterAnimation(): Animation {
        return AnimationUtils.loadAnimation(hostContext, R.anim.fragment_fade_enter)
    }

    override fun getExitAnimation(): Animation {
        return AnimationUtils.loadAnimation(hostContext, R.anim.fragment_fade_exit)
    }

    // Ignores repeated clicks; the launched job is bound to the clicked view.
    inner class CancelDismissListener: View.OnClickListener {
        override fun onClick(v: View) {
            if (v.shouldThrottle) return
            val job = GlobalScope.launch(Dispatchers.Main) {
                dismiss()
            }
            job.bindToView(v)
        }
    }

    inner class DeleteConfirmListener(private val layout: FrameLayout): View.OnClickListener {
        override fun onClick(v: View) {
            // Taps for which shouldThrottle is true are dropped before any request starts.
            if (v.shouldThrottle) return
            val job = GlobalScope.launch(Dispatchers.Main) {
                launchRequest(
                    ChatGroupFamilyApi::class.java,
                    {
                        delMember(
                            ApiChatGroupFamilyDelMemberParam(
                                familyId,
                                userId,
                                if (layout.findViewById<CheckBox>(R.id.cbAddToBlackList).isChecked) 1 else 0
                            )
                        )
                    },
                    {
                        resultCallback?.invoke(true)
                        // The checkbox is read again here to decide whether the blacklist suffix
                        // is added to the toast.
                        postToast("$userNick" + "已被踢出群组" + if (layout.findViewById<CheckBox>(R.id.cbAddToBlackList).isChecked) "并拉黑" else "")
                    },
                    {
                        resultCallback?.invoke(false)
                        val msg = it.errorMsg
                        // Uses the server's errorMsg unless it is null or blank; otherwise it
                        // shows a fixed failure message.
                        postToast(msg.takeIf { !it.isNullOrBlank() } ?: "踢出操作失败")
                    },
                    CompleteCallback {
                        dismiss()
                    }
                )
            }
            job.bindToView(v)
        }
    }
}
