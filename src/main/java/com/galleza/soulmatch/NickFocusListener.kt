/*
 * When the nickname field loses focus with non-blank text, sets nickChecking and asks
 * UserApi.checkNick about the name. A rejection shows a toast and may clear the field. The last
 * callback resets nickChecking and calls nextCheckEnable.
 */
package com.galleza.soulmatch

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.galleza.soulmatch.http.ApiUserNickCheckParam
import com.galleza.windmoon.UserApi
import com.galleza.windmoon.ToastUtils
import com.galleza.windmoon.launchRequest

/**
 * 昵称失去焦点自动请求客户端语言过滤接口.
 */
class NickFocusListener(private val activity: CompleteInfoActivity) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (!hasFocus) {
            val nick = activity.findViewById<AppCompatEditText>(R.id.completeInfoNick).text.toString()
            // A blank nickname sends no request and leaves nickChecking as it was.
            if (nick.isBlank()) {
                return
            }
            // This stays true until the request completes (or fails).
            activity.nickChecking = true
            // The success handler is empty because an accepted nickname needs no action.
            activity.launchRequest(UserApi::class.java, {
                // 远端检查昵称
                checkNick(ApiUserNickCheckParam(nick))
            }, {
            }, { response ->
                ToastUtils.postToast(response.errorMsg?.takeIf { it.isNotBlank() } ?: "昵称含有违禁字，请重新编辑")
                // The field is cleared only if it still holds the checked nick, so text typed
                // while the request ran is kept.
                if (activity.findViewById<AppCompatEditText>(R.id.completeInfoNick).text.toString() == nick) {
                    activity.findViewById<AppCompatEditText>(R.id.completeInfoNick).setText("")
                }
            }, {
                activity.nickChecking = false
                activity.nextCheckEnable()
            })
        }
    }
}
