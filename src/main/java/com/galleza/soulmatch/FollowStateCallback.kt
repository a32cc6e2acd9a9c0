/*
 * Reacts to a Boolean result from an observed value, and only a true result marks the post author
 * as followed. It then disables the follow title view, sets its text to the followed string and
 * asks the current UserRepository to refresh that author's user data.
 */
package com.galleza.soulmatch

import android.widget.TextView
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.UserRepository
import com.galleza.windmoon.ValueObserver

internal class FollowStateCallback<T>(private val owner: TimelinePostActivity.FollowObserver) : ValueObserver<Boolean> {
    override fun onChanged(result: Boolean?) {
        MethodTrace.enter(9704)
        updateFollowState(result)
        MethodTrace.exit(9704)
    }

    fun updateFollowState(result: Boolean?) {
        MethodTrace.enter(9708)
        // Null and false are handled the same way: the trace is closed and nothing on screen
        // changes.
        if (result == null) {
            MethodTrace.exit(9708)
            return
        }
        if (!result) {
            MethodTrace.exit(9708)
            return
        }
        // Disabling the view keeps the follow control from being pressed again once the follow has
        // succeeded.
        owner.host.activity.findViewById<TextView>(R.id.title_user_follow).isEnabled = false
        owner.host.activity.findViewById<TextView>(R.id.title_user_follow).setText(R.string.user_followed)
        UserRepository.getCurrent().refreshUser(TimelinePostActivity.getBean(owner.host.activity).uid)
        MethodTrace.exit(9708)
    }
}
