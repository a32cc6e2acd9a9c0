package com.galleza.windmoon

/** Handles a dynamic item of an animation, registered under the item's key. */
interface DynamicItemHandler
