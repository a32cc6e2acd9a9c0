/*
 * Pairs an action name with a param string that Gson reads and writes through RawJsonAdapter.
 */
package com.galleza.soulmatch.util

import com.google.gson.annotations.JsonAdapter
import com.quavatro.ingkee.base.utils.ProguardKeep

data class ActionBean(val name: String, @JsonAdapter(RawJsonAdapter::class) val param: String) : ProguardKeep {

}
