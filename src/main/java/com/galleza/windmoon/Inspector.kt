/*
 * Contract for code that is handed a HeapObjectMatcher through inspect.
 */
package com.galleza.windmoon

interface Inspector {
    companion object

    fun inspect(expectedClass: HeapObjectMatcher)
}
