package com.galleza.soulmatch

import android.view.View
import com.galleza.windmoon.formatUid
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class ContentClickCoroutine(private val listener: ContentClickListener) {
    fun run(view: View) {
        // The screen opens before the report is launched, so the IO work never delays navigation.
        TimelinePostContentActivity.Launcher(view.context, listener.bean.content).start()
        val scope = GlobalScope
        // Read on the main thread, before the holder can be rebound to another post.
        val postUid = listener.holder.bean.post.uid
        val position = listener.holder.adapterPosition
        scope.launch(Dispatchers.IO) {
            // Exceptions from formatUid or the report both yield null.
            val result = try {
                val uid = formatUid(postUid)
                // Post, token and expr come from item, fixed when the listener was created, while
                // adapterPosition is read at click time.
                reportPostBehavior(MiddleGroundParam("momentsRec", listener.item.post.postId, position, uid, listener.item.token ?: "", listener.item.expr ?: ""), "click")
            } catch (e: Exception) {
                null
            }
            // hand the report result back to the main thread
            scope.launch(Dispatchers.Main) { result }
        }
    }

}
