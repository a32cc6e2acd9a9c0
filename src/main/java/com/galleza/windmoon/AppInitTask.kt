package com.galleza.windmoon

/** A component's base as its Java components extend it. */
abstract class AppInitTask : AppCallbacks()
