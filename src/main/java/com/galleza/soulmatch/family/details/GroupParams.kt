package com.galleza.soulmatch.family.details

import com.galleza.soulmatch.family.http.SimpleFamily

/** What the detail page hands on when it opens a family's group chat. */
class GroupParams(
    val groupId: Int,
    val conversationId: String,
    val caption: String,
    val family: SimpleFamily
)

/** Gives the id of the group (its owner's profile) a detail page row stands for. */
interface GroupIdSource {
    fun getGroupId(): Int
}

/** Gives the member a detail page row stands for. */
interface MemberIdSource {
    fun memberId(): Int
}

/** Gives the group a detail page row stands for, and whether the user owns it. */
interface GroupBeanSource {
    fun isOwner(): Boolean

    fun getGroupBean(): SimpleFamily
}
