/*
 * Null-safe collection checks for Java callers: isEmpty and isNullOrEmpty both answer true for
 * null or empty input.
 */
package com.galleza.windmoon

/** List checks. */
object ListUtils {
    @JvmStatic
    fun isEmpty(list: Collection<*>?): Boolean = list.isNullOrEmpty()

    @JvmStatic
    fun isNullOrEmpty(list: Collection<*>?): Boolean = list.isNullOrEmpty()

    /** Same elements in any order ([UserBaseEntity.containsSameElements]). */
    @JvmStatic
    fun <T> sameContents(these: List<T>, other: List<T>): Boolean = UserBaseEntity.containsSameElements(other, these)
}
