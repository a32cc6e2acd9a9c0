package com.galleza.windmoon

/** The values of the sparse array that EmptySparseArrayProvider makes (written from it, which reads no member). */
class getDesiredAnchoredChildRect
