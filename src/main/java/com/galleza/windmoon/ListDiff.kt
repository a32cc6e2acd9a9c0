package com.galleza.windmoon

/** Compares entity lists. */
object ListDiff {
    /** Same elements in any order ([UserBaseEntity.containsSameElements]). */
    @JvmStatic
    fun <T> isSameContent(these: List<T>, other: List<T>): Boolean = UserBaseEntity.containsSameElements(other, these)
}
