/*
 * Declares an entity contract: a mutable numeric id, unique-string accessors and a timestamp
 * setter.
 */
package com.galleza.windmoon

interface Entity {
    var id: Long

    fun providerUnique(): String

    fun getUnique(): String

    fun setUnique(unique: String)

    fun setTimestamp(timestamp: Long)

    companion object {
        init {
            MethodTrace.enter(54245)
            MethodTrace.exit(54245)
        }
    }
}
