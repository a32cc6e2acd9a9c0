package com.galleza.soulmatch

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.galleza.windmoon.bindTo
import com.galleza.windmoon.shouldThrottle
import com.galleza.windmoon.showSoftInput
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

// Focuses the comment input and brings up the keyboard, ignoring repeated quick clicks
internal fun TimelinePostActivity.DebouncedClickListener(): View.OnClickListener =
        View.OnClickListener { view ->
            if (view.shouldThrottle()) return@OnClickListener
            // Runs on the main thread because it touches views; the job is passed to bindTo with
            // the clicked view.
            GlobalScope.launch(Dispatchers.Main) {
                // Focus comes first so the keyboard opened next is attached to this field.
                findViewById<AppCompatEditText>(R.id.comment_input_text).requestFocus()
                showSoftInput(findViewById<AppCompatEditText>(R.id.comment_input_text))
            }.bindTo(view)
        }

// Opens the user page of the given uid, ignoring repeated quick clicks
internal fun TimelinePostActivity.userPageClickListener(uid: Int): View.OnClickListener =
        View.OnClickListener { view ->
            if (view.shouldThrottle()) return@OnClickListener
            GlobalScope.launch(Dispatchers.Main) {
                // this@userPageClickListener is the activity, not the clicked view; the source
                // string tags this entry point.
                UserInfoActivity.Builder(this@userPageClickListener, uid, source = "momentsDetails_UserPage").start()
            }.bindTo(view)
        }
