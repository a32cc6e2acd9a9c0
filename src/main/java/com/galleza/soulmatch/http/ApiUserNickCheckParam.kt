/*
 * Holds one string, content, which Gson keys by its own field name.
 */
package com.galleza.soulmatch.http

import com.quavatro.ingkee.base.utils.ProguardKeep

class ApiUserNickCheckParam(
    val content: String
) : ProguardKeep
