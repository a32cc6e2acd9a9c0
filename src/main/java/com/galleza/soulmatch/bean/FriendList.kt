/*
 * Holds a total count given separately from the list of user relationships.
 */
package com.galleza.soulmatch.bean

import com.quavatro.ingkee.common.plugin.model.BaseModel

data class FriendList(
	val total: Int,
	val users: List<UserRelationship>
) : BaseModel()
