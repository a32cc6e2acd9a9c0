/*
 * Starts the action flow for one member row. A click that passes shouldThrottle launches a
 * main-thread coroutine that runs MemberMenuSuspendAction with this listener and the clicked view.
 */
package com.galleza.soulmatch.view

import android.view.View
import com.galleza.soulmatch.family.bean.FamilyMember
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The holder, position and member are public vals, so MemberMenuSuspendAction can read them
 * through the listener reference it is given.
 */
internal class MemberClickListener(
    val holder: FamilyGroupChatMemberListDialog.MemberItemViewHolder,
    val position: Int,
    val member: FamilyMember
) : View.OnClickListener {
    override fun onClick(view: View) {
        MethodTracer.enter(6287)
        if (shouldThrottle(view)) {
            MethodTracer.exit(6287)
            return
        }
        GlobalScope.launch(Dispatchers.Main, block = { MemberMenuSuspendAction(this@MemberClickListener, view).run() }).attachNodeHost(view)
        MethodTracer.exit(6287)
    }
}
