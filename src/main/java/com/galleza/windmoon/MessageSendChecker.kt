package com.galleza.windmoon

import rx.Observable

/**
 * Checks made before a chat message is sent: the returned stream emits once when it may be sent, the
 * anti-spam token the send carries (the send callbacks' ydToken; none is issued here, so "").
 */
object MessageSendChecker {
    /** A message needs a signed-in sender; otherwise the user is told and nothing is emitted. */
    fun check(): Observable<String> = Observable.fromCallable { UserManager.ins().isLogin }
        .filter { signedIn ->
            if (!signedIn) postToast("请先登录")
            signedIn
        }.map { "" }

    /** A voice message is checked as any other. */
    fun checkVoice(): Observable<String> = check()
}
