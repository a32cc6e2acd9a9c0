/*
 * On a click that shouldThrottle lets through, launches a main-thread coroutine, passed to bindTo
 * with the view, that calls FamilyDetailActivity.observeFamilyMember with the view's context.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.soulmatch.family.details.FamilyDetailActivity
import com.galleza.windmoon.bindTo
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The position is fixed when the listener is built, so an item that moves needs a new listener.
 */
class PositionClickListener(private val position: Int) : View.OnClickListener{
    override fun onClick(v: View) {
        if (v.shouldThrottle()) return
        GlobalScope.launch(Dispatchers.Main) {
            val context = v.context
            FamilyDetailActivity.observeFamilyMember(context, position)
        }.bindTo(v)
    }

}
