/*
 * Handles clicks on a member row by ignoring throttled clicks, and otherwise launching a
 * main-thread coroutine that opens that member's profile and handing the job to attachNodeHost
 * with the view.
 */
package com.galleza.soulmatch.family.details

import android.view.View
import com.galleza.soulmatch.repository.entity.FamilyMemberEntity
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.attachNodeHost
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class MemberClickListener(
    private val entity: FamilyMemberEntity
) : View.OnClickListener {

    override fun onClick(view: View) {
        MethodTracer.enter(4304)
        if (ClickThrottle.shouldThrottle(view)) {
            // The throttled path also records its trace exit before returning, so enter and exit
            // calls stay paired.
            MethodTracer.exit(4304)
            return
        }
        GlobalScope.launch(Dispatchers.Main) { openMemberProfile(view, entity) }.attachNodeHost(view)
        MethodTracer.exit(4304)
    }
}
