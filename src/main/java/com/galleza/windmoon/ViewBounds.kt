/*
 * Holds a rectangle's origin privately and exposes only its width and height.
 */
package com.galleza.windmoon

class ViewBounds(

    private val originX: Double,

    private val originY: Double,

    val width: Double,

    val height: Double


)
