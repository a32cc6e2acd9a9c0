/*
 * Holds the integer hide field, which Gson keys by its own name.
 */
package com.galleza.soulmatch.http

import com.quavatro.ingkee.base.utils.ProguardKeep

data class ApiUserStatusBean(
    val hide: Int
) : ProguardKeep
