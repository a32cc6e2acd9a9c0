/*
 * Holds a nullable list of strings and a nullable default, keyed by their property names.
 */
package com.galleza.soulmatch.http

import com.quavatro.ingkee.base.utils.ProguardKeep

data class UserPropertyBean(
    val list: List<String>?,
    val default : Int?
) : ProguardKeep
