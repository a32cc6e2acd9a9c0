package com.galleza.soulmatch

import com.galleza.windmoon.MethodTrace

// Opens the profile page of the given user; ids of 0 or below are ignored.
fun openUserPage(holder: TimelinePostActivity.CommentHolder, userId: Int) {
    MethodTrace.enter(4808)
    if (userId > 0) {
        UserInfoActivity.Builder(holder.activity, userId, source = "momentsDetails_UserPage").start()
    }
    // Runs for every id, including ignored ones, so each enter is paired.
    MethodTrace.exit(4808)
}
