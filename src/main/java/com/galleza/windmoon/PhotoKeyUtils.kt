/*
 * Reports whether two photo lists hold the same keys in the same order. Two empty lists match, and
 * lists of different sizes never do.
 */
@file:JvmName("PhotoKeyUtils")

package com.galleza.windmoon

import com.galleza.soulmatch.repository.entity.UserPhotoEntity

fun sameKeys(other: List<UserPhotoEntity>, these: List<UserPhotoEntity>): Boolean {
    MethodTracer.enter(11841)
    val result = when {
        other.isEmpty() && these.isEmpty() -> true
        other.size != these.size -> false
        else -> {
            var same = true
            // Returning to loop ends the scan at the first mismatch, leaving same false. With keys
            // [a,b,c] against [a,x,c], it stops at index 1.
            run loop@{
                other.forEachIndexed { index, entity ->
                    same = these[index].key == entity.key
                    if (!same) {
                        return@loop
                    }
                }
            }
            same
        }
    }
    MethodTracer.exit(11841)
    return result
}
