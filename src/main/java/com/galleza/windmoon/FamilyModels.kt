/*
 * Converts a chat-group check response into SimpleFamily by copying its fields, with 1 and 0 in
 * fixed slots; if family or creator is null, it returns SimpleFamily.getEmpty().
 */
package com.galleza.windmoon

import com.galleza.soulmatch.family.http.ApiChatGroupCheckBean
import com.galleza.soulmatch.family.http.SimpleFamily

fun ApiChatGroupCheckBean.toFamilyModel(): SimpleFamily {
    return if (family != null && creator != null) {
        SimpleFamily(
            family.fid, family.uid, family.name, family.portrait, family.description, 1, members, 0,
            dayContribution, weekContribution, totalContribution, creator
        )
    } else {
        SimpleFamily.getEmpty()
    }
}
