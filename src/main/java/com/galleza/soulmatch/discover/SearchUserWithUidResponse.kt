/*
 * Holds one page of search results: the total, the starting offset and the user items.
 */
package com.galleza.soulmatch.discover

import com.quavatro.ingkee.common.plugin.model.BaseModel

class SearchUserWithUidResponse(
        val total: Int = 0,
        val start: Int = 0,
        val users : List<SearchUserItem> = emptyList()
) : BaseModel()
