package com.galleza.windmoon

/** The location the location service last resolved (its default before any). */
fun currentLocation(): LocationInfo? = LocationHelper.getInstance().location
