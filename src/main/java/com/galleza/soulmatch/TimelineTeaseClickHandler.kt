/*
 * Handles a tease click on a timeline post. It refreshes the author's user data and logs the click
 * on the calling thread. On an IO coroutine it then sends a chat-click track tagged by the current
 * tab, plus a say-hello behavior when the recommend tab is showing and the action argument is 0.
 * Action 0 also fires a recommend event on the calling thread.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.soulmatch.TimelineFragment.TimelineAdapter.TimelinePostHolder
import com.galleza.soulmatch.track.PostChatClickTrack
import com.galleza.windmoon.BehaviorTracker
import com.galleza.windmoon.Logger
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.toPeerIdJson
import com.galleza.windmoon.buildPostRecommendParam
import com.galleza.windmoon.reportEvent
import com.galleza.windmoon.UserRepository
import com.galleza.windmoon.formatLogMessage
import kotlin.jvm.functions.Function2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * tease click handler
 */
internal class TimelineTeaseClickHandler(private val holder: TimelinePostHolder) :
    Function2<View, Int, Unit> {
    override fun invoke(p1: View, p2: Int) {
        MethodTracer.enter(22940)
        UserRepository.getCurrent().refreshUser(holder.bean.post.uid)
        Logger.debug(
            formatLogMessage(
                "tease click:${holder.bean.post.uid}"
            )
        )
        // Read on the main thread, before the holder can be rebound to another post.
        val bean = holder.bean
        val position = holder.adapterPosition
        // GlobalScope ties this report to no view or fragment lifecycle, so it keeps running after
        // the holder is recycled.
        GlobalScope.launch(Dispatchers.IO) {
            MethodTracer.enter(9085)
            try {
                // Tab 0 maps to "dynaRecommend" with tap 1; every other tab maps to "dynaFollow"
                // with tap 4.
                val report = PostChatClickTrack(if (holder.adapter.fragment.currentTab == 0) "dynaRecommend" else "dynaFollow")
                report.bind(bean)
                report.tap = if (holder.adapter.fragment.currentTab == 0) 1 else 4
                report.send()
                if (holder.adapter.fragment.currentTab == 0) {
                    // 推荐tab
                    if (p2 == 0) {
                        // The post author's uid is turned into peer JSON and sent with the
                        // position captured before the launch.
                        val peerJson = bean.post.uid.toPeerIdJson()
                        BehaviorTracker.sayHello(
                            "momentsRec",
                            bean.post.postId,
                            position,
                            peerJson,
                            bean.token,
                            bean.expr
                        )
                    }
                }
            } catch (ignored: Exception) {
            }
            // This runs whether the report succeeded or threw, because the catch above swallows
            // every exception.
            GlobalScope.launch(Dispatchers.Main) {
                MethodTracer.enter(24233)
                MethodTracer.exit(24233)
            }
            MethodTracer.exit(9085)
        }

        // This runs straight after the launch on the calling thread, so it can happen before the
        // IO report is sent.
        if (p2 == 0) {
            reportEvent(
                buildPostRecommendParam(holder.bean.post.postId)
            )
        }
        MethodTracer.exit(22940)
    }
}
