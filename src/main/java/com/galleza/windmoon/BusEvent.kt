package com.galleza.windmoon

/** An event that a BaseEventBus carries. */
interface BusEvent
