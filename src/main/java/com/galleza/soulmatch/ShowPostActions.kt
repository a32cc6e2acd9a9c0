/*
 * Opens the post action menu unless the activity is closing or destroyed, and tells it whether the
 * post's uid matches the signed-in user's uid.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.soulmatch.view.PostActionDialog
import com.galleza.windmoon.UserManager

internal suspend fun TimelinePostActivity.showPostActions(postView: View) {
    if (isFinishing || isDestroyed) {
        return
    }
    PostActionDialog(
        this, getBean().uid == UserManager.getInstance().uid,
        PostActionMenuCallback(this)
    ).show()
}
