/*
 * Handles deep links named by FENCE. It reads user_id and status from the URI, opens
 * UserIdCardActivity for a valid user id and posts the outcome to flag.
 */
package com.galleza.windmoon

import android.content.Context
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.galleza.soulmatch.user.idcard.UserIdCardActivity

/**
 * 证件上传的
 */
class IdCardDeeplinkHandler : DeepLinkHandler() {

    companion object {

        private const val FENCE = "idcardupload"

    }

    override val isEnabled: Boolean get() {
        return true
    }

    override fun navigate(context: Context, inkeUri: Uri, extra: Any?, flag: LiveValue<Boolean>) {

        var userId = -1
        var status = 0
        try {
            // If user_id fails to parse, status is never read and userId stays -1. If only status
            // fails, userId keeps its parsed value and status stays 0.
            userId = inkeUri.getQueryParameter("user_id")?.toInt() ?: -1
            status = inkeUri.getQueryParameter("status")?.toInt() ?: 0
        } catch (e: java.lang.NullPointerException) {
            // 参数无效时保留已解析的值
        } catch (e: java.lang.NumberFormatException) {
        } catch (e: java.lang.IllegalStateException) {
        }


        // A value of -1 means user_id was missing or unparsable, so flag gets false and nothing is
        // opened.
        if (userId == -1) {
            flag.postValue(false)
            return
        }

        UserIdCardActivity.IntentStarter(context, userId, status).start()
        flag.postValue(true)
        return
    }

    override val pname: String get() {

        return FENCE
    }
}
