/*
 * Holds an immutable x, y position paired with a float value.
 */
package com.galleza.windmoon

class ValuePoint (val x: Float, val y: Float, val value:Float)
