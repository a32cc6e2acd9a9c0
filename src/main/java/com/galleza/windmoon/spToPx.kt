package com.galleza.windmoon

import android.content.res.Resources

/** sp to pixels with the system display metrics (text size in float pixels). */
fun spToPx(sp: Int): Float = sp * Resources.getSystem().displayMetrics.scaledDensity
