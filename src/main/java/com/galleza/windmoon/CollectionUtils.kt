/*
 * Both checks return true for null as well as for an empty collection, so isEmpty is not a plain
 * emptiness test.
 */
package com.galleza.windmoon

/** Collection checks. */
object CollectionUtils {
    @JvmStatic
    fun isNullOrEmpty(collection: Collection<*>?): Boolean = collection.isNullOrEmpty()

    @JvmStatic
    fun isEmpty(collection: Collection<*>?): Boolean = collection.isNullOrEmpty()
}
