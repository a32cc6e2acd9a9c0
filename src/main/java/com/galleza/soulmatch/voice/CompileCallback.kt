/*
 * Bridges the editor's compile listener to an RxJava subscriber. Failure emits an empty string and
 * completion emits the owner's output path, each followed by onCompleted. Each progress report is
 * stored on the owner's card and posted through the record model.
 */
package com.galleza.soulmatch.voice

import com.galleza.soulmatch.voice.model.RecordViewModel
import com.galleza.windmoon.Logger
import com.quavatro.meelivevideo.meishe.FastVideoEditor
import rx.Subscriber

class CompileCallback(private val compiler: CompileOnSubscribe, private val subscriber: Subscriber<in String>) : FastVideoEditor.CompileListener {
    override fun onCompileFailed() {
        Logger.info("VoiceCardCreateActivity.onCompileFailed:${compiler.owner.path}")
        // An empty string, not onError, tells downstream that the compile failed.
        subscriber.onNext("")
        subscriber.onCompleted()
    }

    override fun onCompileProgress(progress: Int) {
        if (progress <= 0) {
            subscriber.onStart()
        }
        compiler.owner.card.status = RecordViewModel.Status.PROCESS.apply {
            arg1 = progress
        }
        compiler.owner.activity.recordModel.publish.postValue(compiler.owner.card)
    }

    override fun onCompileFinished() {
        Logger.info("VoiceCardCreateActivity.onCompileFinished():${compiler.owner.outputPath}")
        subscriber.onNext(compiler.owner.outputPath)
        subscriber.onCompleted()
    }
}
