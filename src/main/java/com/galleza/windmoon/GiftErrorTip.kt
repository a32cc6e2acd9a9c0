package com.galleza.windmoon

import android.content.Context
import android.widget.Toast

/** The tip of a gift send that the server refused (dm_error 655/656): the server's message as a toast. */
object GiftErrorTip {
    fun showErrorToast(context: Context, message: String?) {
        if (!message.isNullOrEmpty()) {
            ToastUtils.showToast(context, message, Toast.LENGTH_SHORT)
        }
    }
}
