/*
 * Holds an integer id paired with an integer position.
 */
package com.galleza.soulmatch.http

import com.quavatro.ingkee.base.utils.ProguardKeep

data class PosListData(
        val id: Int,
        val pos: Int
) : ProguardKeep
