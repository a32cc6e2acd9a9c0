/*
 * Forwards a click to the activity's comment icon by calling performClick on it inside a
 * main-thread coroutine.
 */
package com.galleza.soulmatch

import android.view.View
import android.widget.ImageView
import com.galleza.windmoon.attach
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CommentClickListener(private val activity: TimelinePostActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        // Clicks for which shouldThrottle returns true are dropped.
        if (view.shouldThrottle()) return
        GlobalScope.launch(Dispatchers.Main) { activity.findViewById<ImageView>(R.id.comment_icon).performClick() }.attach(view)
    }
}
