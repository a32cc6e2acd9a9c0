/*
 * Result callback that only dismisses the given upload progress dialog; it never reads the
 * ApiResult, so success and failure are handled the same way.
 */
package com.galleza.soulmatch

import com.galleza.soulmatch.bean.TimelinePostBean
import com.galleza.soulmatch.voice.widget.UploadProgressDialog
import com.galleza.windmoon.ApiResult
import com.galleza.windmoon.MethodRecorder

internal class PostCreateDismissHandler(private val loading: UploadProgressDialog) : (ApiResult<TimelinePostBean>) -> Unit {

    override fun invoke(result: ApiResult<TimelinePostBean>) {
        MethodRecorder.i(23010)
        loading.dismiss()
        MethodRecorder.o(23010)
    }
}
