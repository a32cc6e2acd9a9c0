/*
 * Builds the RecordViewModel for VoiceCardCreateActivity and connects its publish data to the
 * upload UI. invoke delegates to createModel, which gets the model through ViewModelHelper and
 * observes publish with a new UploadStatusCallback.
 */
package com.galleza.soulmatch.voice

import com.galleza.soulmatch.voice.model.RecordViewModel
import com.galleza.soulmatch.voice.widget.UploadProgressDialog
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.ViewModelHelper

class RecordModelInitializer(
        private val activity: VoiceCardCreateActivity
) : () -> RecordViewModel {
    override fun invoke(): RecordViewModel {
        MethodTracer.enter(7892)
        val model = createModel()
        MethodTracer.exit(7892)
        return model
    }

    private fun createModel(): RecordViewModel {
        MethodTracer.enter(7893)
        val model = ViewModelHelper.of(activity).get(RecordViewModel::class.java).apply {
            // Each call creates a new UploadProgressDialog, which the callback then shows, updates
            // and dismisses.
            val uploadDialog = UploadProgressDialog(activity)
            publish.observe(activity, UploadStatusCallback(uploadDialog, activity))
        }
        MethodTracer.exit(7893)
        return model
    }
}
