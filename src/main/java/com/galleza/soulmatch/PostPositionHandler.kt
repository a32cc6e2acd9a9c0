/*
 * Routes a tap carrying an index. An index below the bound fixed at construction opens the post's
 * content screen at that index and reports a "click" off the main thread. Any other index triggers
 * the item view's own click.
 */
package com.galleza.soulmatch

import com.galleza.soulmatch.TimelineFragment.TimelineAdapter.TimelinePostHolder
import com.galleza.soulmatch.bean.TimelinePost
import com.galleza.soulmatch.bean.TimelinePostBean
import com.galleza.windmoon.toPeerIdJson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class PostPositionHandler(
    private val holder: TimelinePostHolder,
    private val real: Int,
    private val post: TimelinePostBean,
    private val bean: TimelinePost
) : (Int) -> Unit {
    override fun invoke(real: Int) {
        // The parameter shadows the field, so the bound is read through the qualified this; with a
        // bound of 3, index 1 opens content and index 3 clicks the row.
        if (real < this@PostPositionHandler.real) {
            TimelinePostContentActivity.Launcher(
                holder.itemView.context, post.content, real
            ).start()
            // Read on the main thread, before the holder can be rebound to another post.
            val uid = holder.bean.post.uid
            val position = holder.adapterPosition
            GlobalScope.launch(Dispatchers.IO) {
                // Failures from peer-id conversion or reporting are swallowed, and a null token or
                // expr is sent as an empty string.
                try {
                    val peerId = uid.toPeerIdJson()
                    reportPostBehavior(MiddleGroundParam(
                        "momentsRec",
                        bean.post.postId,
                        position,
                        peerId,
                        bean.token ?: "",
                        bean.expr ?: ""
                    ), "click")
                } catch (e: Exception) {
                }
                GlobalScope.launch(Dispatchers.Main) { }
            }
        } else {
            holder.itemView.performClick()
        }
    }
}
