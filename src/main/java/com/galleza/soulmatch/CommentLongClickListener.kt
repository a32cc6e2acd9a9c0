/*
 * Handles a long press on a comment by opening the comment action menu, but only when the
 * signed-in user's uid matches the comment's author or the timeline post's owner. The check and
 * the menu run in a coroutine on the main dispatcher, and the job is handed to JobBinder with the
 * pressed view.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.windmoon.JobBinder
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.UserManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CommentLongClickListener(private val authorUid: Int, private val owner: TimelinePostActivity.CommentHolder, private val data: CommentData) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        MethodTrace.enter(17262)
        val job = GlobalScope.launch(Dispatchers.Main) {
            MethodTrace.enter(20377)
            // Example: with author uid 5 and signed-in uid 7, a post owner uid of 7 opens the
            // menu, while a post owner uid of 9 shows nothing.
            if (authorUid != UserManager.ins().uid) {
                if (TimelinePostActivity.getBean(owner.activity).uid == UserManager.ins().uid) {
                    TimelinePostActivity.showCommentActions(owner.activity, data)
                }
            } else {
                TimelinePostActivity.showCommentActions(owner.activity, data)
            }
            MethodTrace.exit(20377)
        }
        JobBinder.bindToView(job, view)
        MethodTrace.exit(17262)
        // Returning true consumes the long press even when no menu is shown, and it does not wait
        // for the launched check to finish.
        return true
    }
}
