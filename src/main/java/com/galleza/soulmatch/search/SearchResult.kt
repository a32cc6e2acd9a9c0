/*
 * Holds a page of matched users; defaults give an empty first page, no more pages and an empty
 * word.
 */
package com.galleza.soulmatch.search

import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.ingkee.common.plugin.model.UserModel

class SearchResult(
    val list: List<UserModel> = listOf(),
    val first: Boolean = true,
    val more: Boolean = false,
    val word: String = ""
) : ProguardKeep
