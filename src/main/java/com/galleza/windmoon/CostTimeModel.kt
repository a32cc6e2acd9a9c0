/*
 * Immutable pairing of a name with a Long cost time, compared by value.
 */
package com.galleza.windmoon

data class CostTimeModel(val name: String, val costTime: Long)
