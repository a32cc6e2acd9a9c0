/*
 * Groups actions, optional baseActions and ranges given as integer lists; actions defaults to
 * empty, baseActions to null.
 */
package com.galleza.soulmatch.util

import com.quavatro.ingkee.base.utils.ProguardKeep

data class HighlightBean(val actions: List<ActionBean> = emptyList(),
                         val baseActions: List<ActionBean>? = null,
                         val ranges: List<List<Int>>) : ProguardKeep {

}
