package com.galleza.windmoon

/** A view whose requests and jobs belong to it and end when it leaves the window. */
interface ScopedView
