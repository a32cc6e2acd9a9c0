/*
 * Runs when the QR configuration request fails: it logs the failure, then loads the poster for the
 * dialog given to the constructor on an IO-thread coroutine bound to that dialog.
 */
package com.quavatro.ingkee.common.widget.view

import com.galleza.windmoon.JobBinder
import com.galleza.windmoon.Logger
import com.galleza.windmoon.MethodTracer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 请求二维码配置失败处理回调，并使用默认配置
 */
internal class QRConfigFailureHandler(private val dialog:SoulmatchShareDialog) : (Throwable) -> Unit {

    override fun invoke(failure: Throwable) {
        MethodTracer.enter(2224)
        Logger.log("qr code load config failure. use default")
        // launch returns at once, so the path logged below is read without waiting for
        // loadQrPoster to run.
        val job = GlobalScope.launch(Dispatchers.IO) { loadQrPoster(dialog) }
        JobBinder.attachLifecycle(job, dialog)
        Logger.log("share, path = ${dialog.posterPath}")
        MethodTracer.exit(2224)
    }

}
