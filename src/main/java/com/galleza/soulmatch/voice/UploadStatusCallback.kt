/*
 * Turns RecordViewModel publish updates into the upload progress dialog and the activity's exit.
 * onChanged passes each VoiceCard to updateStatus, which switches on its status. The four upload
 * statuses drive the dialog and yield true. Anything else, including a null card, falls through to
 * false and is logged. Success and failure post their last step on the activity handler.
 */
package com.galleza.soulmatch.voice

import com.galleza.soulmatch.voice.model.RecordViewModel
import com.galleza.soulmatch.voice.model.VoiceCard
import com.galleza.soulmatch.voice.widget.UploadProgressDialog
import com.galleza.windmoon.DataObserver
import com.galleza.windmoon.Logger
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.ToastHelper

class UploadStatusCallback(
        private val uploadDialog: UploadProgressDialog,
        private val activity: VoiceCardCreateActivity
) : DataObserver<VoiceCard?> {
    override fun onChanged(data: VoiceCard?) {
        MethodTracer.enter(7859)
        updateStatus(data)
        MethodTracer.exit(7859)
    }

    private fun updateStatus(data: VoiceCard?) {
        MethodTracer.enter(7864)
        val success = when (data?.status) {
            RecordViewModel.Status.UPLOADING -> {
                // The first UPLOADING update shows the dialog; later ones only reset its state
                // text.
                if (!uploadDialog.isShowing) {
                    uploadDialog.show()
                } else {
                    uploadDialog.setState("上传中")
                }
                true
            }
            RecordViewModel.Status.UPLOAD_PROGRESS -> {
                uploadDialog.apply {
                    setState("上传中")
                    data!!.status.let {
                        // Progress is the integer mean of the status's arg1 and arg2; for example,
                        // 40 and 61 give 50.
                        setProgress((it.arg1 + it.arg2) / 2)
                    }
                }
                true
            }
            RecordViewModel.Status.UPLOAD_SUCCESS -> {
                uploadDialog.setState("上传成功")
                // The user is refreshed at once; the toast, dismiss and finish wait 500 ms on the
                // activity handler.
                activity.resetUserState()
                activity.handler.postDelayed({
                    MethodTracer.enter(7798)
                    ToastHelper.show("上传成功")
                    uploadDialog.dismiss()
                    activity.finish()
                    MethodTracer.exit(7798)
                }, 500)
                true
            }
            RecordViewModel.Status.UPLOAD_FAILED -> {
                uploadDialog.setState("上传失败")
                // Unlike success, failure only dismisses the dialog after the delay and leaves the
                // activity open.
                activity.handler.postDelayed({
                    MethodTracer.enter(7740)
                    ToastHelper.show("上传失败")
                    uploadDialog.dismiss()
                    MethodTracer.exit(7740)
                }, 500)
                true
            }
            else -> false
        }
        // Only an unmatched or null status reaches this log line.
        if (!success) {
            Logger.log("VoiceCardCreateActivity.publish():${data?.status}")
        }
        MethodTracer.exit(7864)
    }
}
