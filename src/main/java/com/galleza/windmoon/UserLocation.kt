package com.galleza.windmoon

/** Where the user is, as the location service resolved it; a post carries it as a LocationParam. */
data class UserLocation(
    val city: String = "",
    val province: String = "",
    val latitude: String = "",
    val longitude: String = "",
    val cityCode: String = "",
    val adCode: String = "",
    val country: String = "",
    val originCountry: String = "",
    val district: String = ""
)
