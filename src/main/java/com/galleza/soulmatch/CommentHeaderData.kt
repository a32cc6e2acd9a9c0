/*
 * Holds a mutable comment count, compared by value as data class.
 */
package com.galleza.soulmatch

import com.quavatro.ingkee.base.utils.ProguardKeep

data class CommentHeaderData(
        var count: Int): ProguardKeep
