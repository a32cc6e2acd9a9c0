package com.galleza.windmoon

import rx.Observable

/** Checks made before a chat message is sent: the returned stream emits once when it may be sent. */
object MessageSendChecker {
    /** A message needs a signed-in sender; otherwise the user is told and nothing is emitted. */
    fun check(): Observable<Boolean> = Observable.fromCallable { UserManager.ins().isLogin }
        .filter { signedIn ->
            if (!signedIn) postToast("请先登录")
            signedIn
        }

    /** A voice message is checked as any other. */
    fun checkVoice(): Observable<Boolean> = check()
}
