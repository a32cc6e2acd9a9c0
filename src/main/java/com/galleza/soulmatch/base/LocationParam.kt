/*
 * Keeps a snapshot of a UserLocation's nine string fields. The private constructor means instances
 * come only from fromLocation, which copies each field once at call time. The fields default to
 * empty strings and can be changed later.
 */
package com.galleza.soulmatch.base

import com.galleza.windmoon.UserLocation
import com.quavatro.ingkee.base.utils.ProguardKeep

class LocationParam private constructor() : ProguardKeep {
    var city: String = ""
    var province: String = ""
    var latitude: String = ""
    var longitude: String = ""
    var cityCode: String = ""
    var adCode: String = ""
    var country: String = ""
    var originCountry: String = ""
    var district: String = ""

    companion object {
        fun fromLocation(location: UserLocation) = LocationParam().apply {
            city = location.city
            province = location.province
            latitude = location.latitude
            longitude = location.longitude
            cityCode = location.cityCode
            adCode = location.adCode
            country = location.country
            originCountry = location.originCountry
            district = location.district
        }
    }
}
