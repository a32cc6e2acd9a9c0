package com.galleza.windmoon

import com.galleza.soulmatch.family.http.SimpleFamily
import com.quavatro.ingkee.common.plugin.model.UserModel

/** A stored conversation as a pick list shows it: [type] 0 is the user's family, 1 a contact. */
data class ConversationItem(
    val type: Int,
    val familyInfo: SimpleFamily? = null,
    val contactUser: UserModel? = null
)
