/*
 * Holds one integer count; with no SerializedName, Gson uses the property name.
 */
package com.galleza.soulmatch.http

import com.quavatro.ingkee.base.utils.ProguardKeep

data class ApiCommonSignBean(val count: Int) : ProguardKeep
