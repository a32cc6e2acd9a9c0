/*
 * A function object that takes an Exception and only records trace entry and exit.
 */
package com.galleza.soulmatch

import com.galleza.windmoon.MethodTrace

// Errors are ignored
object MinePageFragmentOnResume3 : (Exception) -> Unit {
    override fun invoke(e: Exception) {
        MethodTrace.enter(16629)
        MethodTrace.exit(16629)
    }
}
