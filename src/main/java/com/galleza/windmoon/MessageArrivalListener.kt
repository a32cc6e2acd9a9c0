package com.galleza.windmoon

/** A chat room's end of the long connection: which slot of the room it is in. */
interface MessageArrivalListener {
    fun getSlot(): Int
}
