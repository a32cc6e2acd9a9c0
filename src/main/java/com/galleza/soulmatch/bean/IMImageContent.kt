/*
 * Image message data; only url can be reassigned after construction.
 */
package com.galleza.soulmatch.bean

import com.quavatro.ingkee.base.utils.ProguardKeep

class IMImageContent(
    val localUrl: String = "",
    val width: Int = 0,
    val height: Int = 0,
    var url: String = ""
) : ProguardKeep
