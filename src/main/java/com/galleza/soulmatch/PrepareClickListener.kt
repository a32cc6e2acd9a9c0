/*
 * Handles taps on the prepare button. After a throttle check, it sends a tracking event chosen by
 * the current video-date status, then asks the view model to toggle the date. Failures from that
 * request show as toasts, and the coroutine is tied to the tapped view through attach.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.soulmatch.link.viewmodel.VideoDateMainPageViewModel
import com.galleza.soulmatch.track.VideoDateBeginClick
import com.galleza.soulmatch.track.VideoDatePauseClick
import com.galleza.windmoon.attach
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PrepareClickListener(private val outer: UserInfoObserver<*>) : View.OnClickListener {
    override fun onClick(v: View) {
        // Taps that shouldThrottle rejects are dropped before any coroutine starts.
        if (shouldThrottle(v)) return
        GlobalScope.launch(Dispatchers.Main) {
            val data = outer.fragment.viewModel.videoDateState.value
            // Prepare sends a begin event and Calling sends a pause event; a null state or any
            // other status sends nothing but still toggles.
            when (data?.first) {
                VideoDateMainPageViewModel.VideoDateStatus.Prepare -> VideoDateBeginClick().send()
                VideoDateMainPageViewModel.VideoDateStatus.Calling -> VideoDatePauseClick().send()
                else -> Unit
            }
            // The view's error callback turns a non-blank fail message into a toast.
            outer.fragment.viewModel.toggleDate(v.attachmentErrorAlert())
        }.attach(v)
    }
}

/** The fail callback of a request started from this view: the server's message as a toast. */
internal fun View.attachmentErrorAlert(): (Int, String?) -> Unit = { _, msg ->
    if (!msg.isNullOrBlank()) com.galleza.windmoon.ToastUtils.postToast(msg)
}
