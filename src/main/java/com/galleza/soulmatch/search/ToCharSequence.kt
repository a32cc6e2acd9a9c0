/*
 * Maps a keyword to a CharSequence for joinToString. Because String already implements
 * CharSequence, the same string is returned unchanged.
 */
package com.galleza.soulmatch.search

import com.galleza.windmoon.MethodTrace

internal object ToCharSequence : (String) -> CharSequence {
    override fun invoke(keyword: String): CharSequence {
        MethodTrace.enter(20036)
        val sequence = toCharSequence(keyword)
        MethodTrace.exit(20036)
        return sequence
    }

    private fun toCharSequence(keyword: String): CharSequence {
        MethodTrace.enter(20038)
        MethodTrace.exit(20038)
        return keyword
    }
}
