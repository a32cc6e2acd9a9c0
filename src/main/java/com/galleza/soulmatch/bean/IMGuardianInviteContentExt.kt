package com.galleza.soulmatch.bean

import com.galleza.soulmatch.bean.base.IMSendContent
import com.google.gson.annotations.SerializedName

/**
 * 守护邀请消息
 */
class IMGuardianInviteContentExt(
    @field:SerializedName("guardian_invite_content")
    val guardianInviteContent: IMGuardianInviteContent = IMGuardianInviteContent()
) : IMSendContent()
