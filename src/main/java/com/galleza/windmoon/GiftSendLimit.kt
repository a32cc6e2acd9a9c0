package com.galleza.windmoon

/**
 * How many gifts of this unit price one send may hold under the server's max gold per send; no
 * cap before the gift list (which carries that max) has loaded.
 */
fun Int.sizeBucket(): Int {
    val maxGold = GiftResourceManager.maxGold
    return if (maxGold < 0 || this <= 0) Int.MAX_VALUE else maxGold / this
}
