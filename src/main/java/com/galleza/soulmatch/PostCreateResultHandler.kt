/*
 * Result callback for a failed post creation: it shows the result's error message as a toast, then
 * sends a PostStageResultTrack event tagged with the post's media type.
 */
package com.galleza.soulmatch

import com.galleza.soulmatch.bean.TimelinePostBean
import com.galleza.soulmatch.http.ApiPostCreateBean
import com.galleza.soulmatch.track.PostStageResultTrack
import com.galleza.windmoon.ApiResult
import com.galleza.windmoon.MethodRecorder
import com.galleza.windmoon.postToast

internal class PostCreateResultHandler(private val postBean: ApiPostCreateBean) : (ApiResult<TimelinePostBean>) -> Unit {

    override fun invoke(result: ApiResult<TimelinePostBean>) {
        MethodRecorder.i(4928)
        postToast(result.errorMsg)
        PostStageResultTrack().apply {
            stage = 3
            type = postBean.type
            code = -1
            // A null error message is sent as an empty string, while the toast above receives the
            // raw nullable value.
            error = result.errorMsg ?: ""
            send()
        }
        MethodRecorder.o(4928)
    }
}
