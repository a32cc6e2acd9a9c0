/*
 * Binds a nullable list of cavalier entries to the profile header. It shows the count, sets the
 * tap handler, chooses between the cavalier area and a gift spacer, then posts true to the
 * fragment's refreshTrigger. A null list changes nothing and posts nothing.
 */
package com.galleza.soulmatch

import android.widget.FrameLayout
import android.widget.Space
import com.galleza.soulmatch.repository.entity.UserCavalierEntity
import com.galleza.windmoon.DataObserver
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.ViewClickHelpers
import com.quavatro.ingkee.base.ui.view.heartpraise.StrokeTextView

internal class CavalierListObserver<T>(
    internal val fragment: UserProfileFragment,
    private val cavalierNum: StrokeTextView,
    private val cavalierArea: FrameLayout,
    private val spaceGift: Space
) : DataObserver<Any?> {

    fun bindCavalierList(it: List<UserCavalierEntity>?) {
        MethodTrace.enter(24586)
        if (it != null) {
            cavalierNum.setText(it.size.toString())
            ViewClickHelpers.K0(cavalierArea)
            // Each bind installs a new listener, replacing the previous one.
            cavalierArea.setOnClickListener(CavalierClickListener(this))
            // The area is hidden in favour of the spacer only when viewing another user with an
            // empty list (8 is GONE, 0 is VISIBLE). For example, your own profile with 0 entries
            // still shows the area with count 0.
            if (fragment.viewModel.isWatchOther && it.isEmpty()) {
                cavalierArea.setVisibility(8)
                spaceGift.setVisibility(0)
            } else {
                cavalierArea.setVisibility(0)
                spaceGift.setVisibility(8)
            }
            // Posted after visibility is set, so whatever reacts to refreshTrigger sees the
            // updated areas.
            fragment.refreshTrigger.postValue(true)
        }
        MethodTrace.exit(24586)
    }

    override fun onChanged(t: Any?) {
        MethodTrace.enter(24581)
        bindCavalierList(t as List<UserCavalierEntity>?)
        MethodTrace.exit(24581)
    }
}
