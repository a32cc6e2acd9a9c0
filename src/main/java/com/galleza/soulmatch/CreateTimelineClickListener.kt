/*
 * Forwards a click on a picture-adapter item to the fragment's create-timeline button by clicking
 * that button from a main-thread coroutine. It returns early if the view's throttle check fires.
 */
package com.galleza.soulmatch

import android.view.View
import android.widget.TextView
import com.galleza.windmoon.bindTo
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CreateTimelineClickListener(private val outer: UserInfoFragment.PictureAdapter) :
        View.OnClickListener {

    override fun onClick(v: View) {
        if (v.shouldThrottle()) return
        GlobalScope.launch(Dispatchers.Main) {
            // The fragment must still have a view that holds this button, because requireView
            // throws when there is none.
            outer.fragment.requireView().findViewById<TextView>(R.id.btnUserInfoCreateTimeline).performClick()
        }.bindTo(v)
    }
}
