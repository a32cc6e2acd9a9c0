/*
 * With no SerializedName, Gson matches the JSON key to the property name count.
 */
package com.galleza.soulmatch.http

import com.quavatro.ingkee.base.utils.ProguardKeep

data class ApiChatGroupNewRefCountBean(
    val count: Int
) : ProguardKeep
