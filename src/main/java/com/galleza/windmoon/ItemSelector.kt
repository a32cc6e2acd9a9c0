/*
 * Single-method callback that reports the selected position, usable as a lambda.
 */
package com.galleza.windmoon

fun interface ItemSelector {

    companion object

    fun onSelect(position: Int)
}
