/*
 * Declares a callback with one method that receives a primitive Long.
 */
package com.galleza.windmoon

interface LongCallback {
    fun accept(value: Long)
}
