/*
 * Rx predicate that lets a keyword through only when it contains non-whitespace text.
 */
package com.galleza.soulmatch.search

import com.galleza.windmoon.MethodTrace
import rx.functions.Func1

internal object HasTextFilter : Func1<String?, Boolean> {
    override fun call(keyword: String?): Boolean {
        MethodTrace.enter(19918)
        val hasText = hasText(keyword)
        MethodTrace.exit(19918)
        return hasText
    }

    fun hasText(keyword: String?): Boolean {
        MethodTrace.enter(19922)
        // Null, empty and whitespace-only strings give false, so "  " is rejected while " a "
        // passes.
        val hasText = !keyword.isNullOrBlank()
        MethodTrace.exit(19922)
        return hasText
    }
}
