/*
 * Every parameter has a default, so Kotlin also emits a no-argument constructor giving zeros and
 * empty strings.
 */
package com.galleza.soulmatch.search

import com.quavatro.ingkee.base.utils.ProguardKeep

class SearchUser(
        val id: Int = 0, val nick: String = "", val portrait: String = "",
        val gender: Int = 0, val birth: String = "", val description: String = ""
) : ProguardKeep
