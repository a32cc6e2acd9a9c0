package com.galleza.soulmatch

import android.view.View
import com.galleza.soulmatch.track.PostChatClickTrack
import com.galleza.windmoon.LogMessage
import com.galleza.windmoon.Logger
import com.galleza.windmoon.MiddleGroundReport
import com.galleza.windmoon.PostRecommendReport
import com.galleza.windmoon.PushToUpdate
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.shouldThrottle
import com.galleza.windmoon.toPeerIdJson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class TimelinePostActivity{
    /**
     * The user update and log run for every result code.
     */
    class UpdateGreet2(private val activity:TimelinePostActivity): (view: View, resultCode:Int)->Unit{
        override fun invoke(view: View, resultCode: Int) {
            PushToUpdate.instance.emitUserPerantUpdate(activity.bean.uid)

            Logger.log(LogMessage.of("tease click:${activity.bean.uid}"))

            val scope = GlobalScope
            scope.launch(Dispatchers.IO) {
                // Any exception from tracking or reporting is swallowed here; a GlobalScope
                // coroutine has no parent job to pass it to.
                try {
                    PostChatClickTrack("dynaDetails").run {
                        bind(activity.trackInfo)
                        setTap(2)
                        send()
                    }

                    // Only a result code of 0 sends the greeting report, and only when param is
                    // set.
                    if(resultCode == 0){
                        activity.param?.let {
                            MiddleGroundReport.sayHello(it.sceneId, it.itemId, it.position, toPeerIdJson(activity.bean.uid), it.token, it.expr)
                        }
                    }
                }catch (e:Exception){}
                // Switch back to the main thread; the result needs no handling there
                scope.launch(Dispatchers.Main) {}
            }

            // The recommend report also needs result code 0, but it runs on the calling thread
            // rather than on IO.
            if (resultCode == 0) {
                PostRecommendReport.reportEvent(PostRecommendReport.buildPostRecommendParam(activity.bean.postId))
            }

        }

    }

    class ActionClickListener(private val activity: TimelinePostActivity): View.OnClickListener {
        override fun onClick(view: View) {
            // A throttled view drops the tap before any coroutine starts.
            if(view.shouldThrottle()) return

            GlobalScope.launch(Dispatchers.Main) {
                activity.handleViewClick(view)
            }.attachNodeHost(view)
        }
    }

    class ChatClickListener(private val activity: TimelinePostActivity): View.OnClickListener {
        override fun onClick(view: View) {
            if(view.shouldThrottle()) return

            GlobalScope.launch(Dispatchers.Main) {
                // The chat screen opens whether or not param is set; only the report depends on
                // it.
                IMMessageListActivity.Launcher(view.context, activity.bean.uid, from = "momentsDetails").start()
                activity.param?.let {
                    val scope = GlobalScope
                    scope.launch(Dispatchers.IO) {
                        try {
                            MiddleGroundReport.clickChat(it.sceneId, it.itemId, it.position, toPeerIdJson(activity.bean.uid), it.token, it.expr)
                        } catch (e: Exception) {}
                        // Switch back to the main thread; the result needs no handling there
                        scope.launch(Dispatchers.Main) {}
                    }
                }
            }.attachNodeHost(view)
        }
    }
}
