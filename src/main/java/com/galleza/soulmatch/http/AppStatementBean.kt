/*
 * Holds a parsed statement response: an Int enable flag and a list of strings.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class AppStatementBean(
    @SerializedName("enable")
    val enable: Int,
    @SerializedName("list")
    val list: List<String>) : ProguardKeep
