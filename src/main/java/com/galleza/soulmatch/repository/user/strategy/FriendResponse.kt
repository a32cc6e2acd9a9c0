/*
 * Carries a page of FriendItem entries with total and start counts; users defaults to null.
 */
package com.galleza.soulmatch.repository.user.strategy

import com.quavatro.ingkee.common.plugin.model.BaseModel

class FriendResponse(
        val total: Int = 0,
        val start: Int = 0,
        val users: List<FriendItem>? = null
) : BaseModel() {
}
