/*
 * Search result holder; total and start default to 0, users to an empty list.
 */
package com.galleza.soulmatch.search

import com.quavatro.ingkee.common.plugin.model.BaseModel

class SearchUserResponse(
    val total: Int = 0,
    val start: Int = 0,
    val users: List<SearchUserItem> = emptyList()
) : BaseModel()
