/*
 * Carries a relation string defaulting to the text "null", as FriendItem's relation does.
 */
package com.galleza.soulmatch.repository.user.strategy

import com.quavatro.ingkee.common.plugin.model.BaseModel

class RelationResponse(
        val relation: String = "null"
) : BaseModel() {
}
