package com.galleza.windmoon

import com.galleza.soulmatch.family.bean.FamilyMember
import com.galleza.soulmatch.repository.entity.FamilyMemberEntity

/** Turns a family member from the server into its stored row; the caller sets the family id. */
object MemberConverter {
    fun toEntity(member: FamilyMember): FamilyMemberEntity = FamilyMemberEntity().apply {
        uid = member.userId
        nick = member.nick
        gender = member.gender
        portrait = member.portrait
        dyFrameUrl = member.dyFrameUrl.orEmpty()
        stFrameUrl = member.stFrameUrl.orEmpty()
        birth = member.birth
        authentication = member.authentication
        contribution = member.contribution
        isCreator = member.isCreator
        role = member.role
        isVip = member.isVip
    }
}
