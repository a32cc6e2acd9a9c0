/*
 * Contract for objects whose numeric id is assigned after construction.
 */
package com.galleza.windmoon

interface IdHolder<T> {
    fun setId(id: Long)
}
