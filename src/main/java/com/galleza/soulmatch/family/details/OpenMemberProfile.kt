/*
 * Opens the user profile screen for the member's uid, using the clicked view's context and tagging
 * the source as "groupList".
 */
package com.galleza.soulmatch.family.details

import android.view.View
import com.galleza.soulmatch.UserInfoActivity
import com.galleza.soulmatch.repository.entity.FamilyMemberEntity
import com.galleza.windmoon.MethodTracer

internal fun openMemberProfile(view: View, entity: FamilyMemberEntity) {
    MethodTracer.enter(4319)
    UserInfoActivity.Builder(view.context, entity.uid, source = "groupList").start()
    MethodTracer.exit(4319)
}
