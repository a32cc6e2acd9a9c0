/*
 * Runs a member search from the keyword field when the submit control is tapped. Once the throttle
 * check passes, a main-thread coroutine reads the field and applies trimSpecialChars. For a
 * non-blank result it calls dialog.runSearch and hides the keyboard.
 */
package com.galleza.soulmatch.view

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatEditText
import com.galleza.soulmatch.R
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.hideKeyboard
import com.galleza.windmoon.trimSpecialChars
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SearchSubmitClickListener(private val dialog: FamilyGroupChatMemberListDialog,
                                private val layout: FrameLayout): View.OnClickListener {

    override fun onClick(v: View) {
        MethodTrace.enter(5739)
        if (ClickThrottle.shouldThrottle(v)) {
            MethodTrace.exit(5739)
            return
        }
        GlobalScope.launch(Dispatchers.Main) { 
            MethodTrace.enter(7276)
            val word = layout.findViewById<AppCompatEditText>(R.id.search_keyword).text.toString().trimSpecialChars()
            // If the trimmed text is blank, no search runs and the keyboard stays open.
            if (word.isNotBlank()) {
                dialog.runSearch(word)
                layout.findViewById<AppCompatEditText>(R.id.search_keyword).hideKeyboard()
            }
            // The pending searchRunnable is removed on both branches, so a submit cancels a queued
            // search even when the input is blank.
            layout.findViewById<FrameLayout>(R.id.search_layout)
                .removeCallbacks(dialog.searchRunnable)
            MethodTrace.exit(7276)
        }.attachNodeHost(v)
        MethodTrace.exit(5739)
    }
}
