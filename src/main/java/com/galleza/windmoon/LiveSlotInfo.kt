/*
 * Exposes an integer slot and a string live to implementers.
 */
package com.galleza.windmoon

interface LiveSlotInfo {

    val slot: Int

    val live: String

}
