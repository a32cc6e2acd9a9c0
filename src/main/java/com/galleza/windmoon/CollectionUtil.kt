/*
 * Returns true for a null or empty collection. JvmStatic makes it a plain static method for Java
 * callers.
 */
package com.galleza.windmoon

/** Collection checks. */
object CollectionUtil {
    @JvmStatic
    fun isNullOrEmpty(collection: Collection<*>?): Boolean = collection.isNullOrEmpty()
}
