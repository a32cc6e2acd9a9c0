/*
 * Sends a list of ids under the Gson field name id.
 */
package com.galleza.soulmatch.http

import com.quavatro.ingkee.base.utils.ProguardKeep

data class ApiUserBlackParam constructor(
    val id: List<Int>
) : ProguardKeep
