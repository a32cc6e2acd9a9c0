/*
 * Subscribing hooks a CompileCallback to the activity's editor, then compiles owner.audioPath into
 * owner.outputPath.
 */
package com.galleza.soulmatch.voice

import rx.Observable
import rx.Subscriber

class CompileOnSubscribe(val owner: DownloadAccompany) : Observable.OnSubscribe<String> {
    override fun call(subscriber: Subscriber<in String>) {
        compileAudio(subscriber)
    }

    private fun compileAudio(subscriber: Subscriber<in String>) {
        // With a null editor both calls are skipped, and the subscriber never receives an event.
        owner.activity.getEditor()?.setCompileProgressListener(CompileCallback(this, subscriber))
        owner.activity.getEditor()?.complieAudioTimeline(owner.audioPath, owner.outputPath)
    }
}
