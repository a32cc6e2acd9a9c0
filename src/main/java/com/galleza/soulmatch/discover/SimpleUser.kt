/*
 * Basic user profile fields, all defaulted, so SimpleUser() gives id 0, gender 0 and empty
 * strings.
 */
package com.galleza.soulmatch.discover

import com.quavatro.ingkee.base.utils.ProguardKeep

data class SimpleUser(
        val id: Int = 0,
        val nick: String = "",
        val portrait: String = "",
        val gender: Int = 0,
        val birth: String = "",
        val description: String = ""
) : ProguardKeep
