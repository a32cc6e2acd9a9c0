/*
 * Sends a matched uri to the link-match screen. It logs the uri, opens the launcher from the top
 * activity in ActivityStack and reports through flag whether it launched.
 */
package com.galleza.windmoon

import android.content.Context
import android.net.Uri
import com.galleza.soulmatch.link.LinkMatchActivity
import androidx.fragment.app.FragmentActivity

/**
 * <pre>
 * desc    : 音频匹配handler
 * </pre>
 */
class AudioMatchHandler : BaseUriHandler() {

    companion object {}

    override val pname: String get() {
        return "audiomatch"
    }

    override fun navigate(context: Context, uri: Uri, extra: Any?, flag: ResultLiveData<Boolean>) {
        Logger.log(LogMessage.build("uri = $uri"))
        val activity = ActivityStack.getCurrentActivity()
        // A null top activity, or any non-FragmentActivity, reports false and opens nothing.
        if (activity !is FragmentActivity) {
            flag.postValue(false)
            return
        }
        LinkMatchActivity.Launcher(activity, 1).start()
        flag.postValue(true)
    }

    override val isEnabled: Boolean get() {
        return true
    }
}
