/*
 * Plain pair of text and type strings with no JSON name annotations.
 */
package com.galleza.soulmatch.link.track

import com.quavatro.ingkee.base.utils.ProguardKeep

class Comment(
        val text: String,
        val type: String
) : ProguardKeep
