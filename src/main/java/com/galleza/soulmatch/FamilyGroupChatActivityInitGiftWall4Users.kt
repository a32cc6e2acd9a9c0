/*
 * A receiver-dialog callback that pushes the chosen users into the gift wall view, between a
 * paired trace enter and exit.
 */
package com.galleza.soulmatch

import com.galleza.soulmatch.view.GroupChatGiftWallView
import com.galleza.windmoon.MethodTrace
import com.quavatro.ingkee.common.plugin.model.UserModel

internal class FamilyGroupChatActivityInitGiftWall4Users constructor(private val view: GroupChatGiftWallView) :
    Function1<List<UserModel>, Unit> {
    override fun invoke(users: List<UserModel>) {
        MethodTrace.enter(9590)
        view.setUsers(users)
        MethodTrace.exit(9590)
    }
}
