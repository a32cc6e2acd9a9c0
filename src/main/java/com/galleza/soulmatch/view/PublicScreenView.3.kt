/*
 * Fetches the gift bulletin shown on the public screen and renders its highlighted text into a
 * TextView. FetchBulletinTask runs one request through GiftApi, passes any returned data to
 * updateBulletin, and otherwise schedules the bulletin to be dismissed after 5000 ms.
 * BlindBoxItemViewLoader builds the highlighted text inside a 300 ms limit, then posts it to the
 * main thread through the scope the caller supplies.
 */
package com.galleza.soulmatch.view

import android.view.View
import android.widget.TextView
import com.galleza.soulmatch.http.ApiGiftBulletinBean
import com.galleza.windmoon.ApiResult
import com.galleza.windmoon.AppLog
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.GiftApi
import com.galleza.windmoon.HighlightSpanBuilder
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.RequestBuilder
import com.galleza.windmoon.attachNodeHost
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 公屏播报View
 */
class PublicScreenView {

    private class BlindBoxItemViewLoader(
        private val data: ApiGiftBulletinBean,
        private val tvContent: TextView?
    ) {
        /**
         * 加载高亮文本并设置到 tvContent，加载超过300毫秒则超时
         */
        suspend fun load(scope: CoroutineScope) {
            MethodTrace.enter(5490)
            // If building the highlighted text takes over 300 ms, the plain text is set instead.
            val loadedContent = withTimeoutOrNull(300) {
                MethodTrace.enter(7180)
                // A missing text gives an empty content string and an empty highlight list, so the
                // builder is never handed null.
                HighlightSpanBuilder.applyHighlights(
                    data.text?.content.orEmpty(),
                    data.text?.highlights ?: emptyList()
                )
                    .also {
                        MethodTrace.exit(7180)
                    }
            } ?: data.text?.content.orEmpty()
            // The TextView is only touched on the main thread. Because the update is launched
            // rather than awaited, load returns before the text is set, and cancelling the scope
            // drops the update.
            scope.launch(Dispatchers.Main) {
                MethodTrace.enter(6176)
                tvContent?.text = loadedContent
                MethodTrace.exit(6176)
            }
            MethodTrace.exit(5490)
        }
    }


    private class FetchBulletinTask(private val view: PublicScreenView) : Runnable {
        override fun run() {
            MethodTrace.enter(6903)
            // Each run sends one request, and its outcome goes to exactly one of success, failed
            // or error.
            val job = RequestBuilder.request<ApiGiftBulletinBean>(
                GiftApi::class.java,
                network = {
                    MethodTrace.enter(5469)
                    it.bulletin()
                        .also {
                            MethodTrace.exit(5469)
                        }
                },
                success = {
                    MethodTrace.enter(6627)
                    val bean = it.data
                    if (bean != null) {
                        view.updateBulletin(bean)
                    } else {
                        // A success response with no data is handled like a failure: the bulletin
                        // is dismissed after 5000 ms.
                        view.scheduleDismissBulletin(5000L)
                    }
                    MethodTrace.exit(6627)
                },
                failed = {
                    MethodTrace.enter(6772)
                    AppLog.errorLine("获取公屏数据失败：$it")
                    view.scheduleDismissBulletin(5000L)
                    MethodTrace.exit(6772)
                },
                error = {
                    MethodTrace.enter(6953)
                    AppLog.errorLine("获取公屏数据失败：$it")
                    view.scheduleDismissBulletin(5000L)
                    MethodTrace.exit(6953)
                }
            )
            job.attachNodeHost(view)
            MethodTrace.exit(6903)
        }
    }
}
