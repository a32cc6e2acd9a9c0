/*
 * Pairs a user id with a UserLocation and exposes its fields as read-only strings. The province
 * getter falls back to city when province is blank. Equality and hashing use only uid, country,
 * province, city and district, so coordinates, adCode and cityCode are ignored when comparing.
 * create stamps a location with the current uid from UserManager, and getLocationParam converts it
 * to a LocationParam. Every member brackets its work with MethodTrace enter and exit calls.
 */
package com.galleza.soulmatch.base

import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.UserLocation
import com.galleza.windmoon.UserManager
import com.quavatro.ingkee.base.utils.ProguardKeep

class SMLocation(val uid: Int, val location: UserLocation) : ProguardKeep {
    init {
        MethodTrace.enter(8522)
        MethodTrace.exit(8522)
    }

    val latitude: String get() {
        MethodTrace.enter(8495)
        return location.latitude.also {
            MethodTrace.exit(8495)
        }
    }

    val longitude: String get() {
        MethodTrace.enter(8497)
        return location.longitude.also {
            MethodTrace.exit(8497)
        }
    }

    val adCode: String get() {
        MethodTrace.enter(8499)
        return location.adCode.also {
            MethodTrace.exit(8499)
        }
    }

    val country: String get() {
        MethodTrace.enter(8501)
        return location.originCountry.also {
            MethodTrace.exit(8501)
        }
    }

    val province: String get() {
        MethodTrace.enter(8502)
        // A blank province such as "" or "  " yields the city value instead, so a region name is
        // returned whenever city is set.
        return (if (location.province.isNotBlank()) location.province else location.city).also {
            MethodTrace.exit(8502)
        }
    }

    val cityCode: String get() {
        MethodTrace.enter(8503)
        return location.cityCode.also {
            MethodTrace.exit(8503)
        }
    }

    val city: String get() {
        MethodTrace.enter(8504)
        return location.city.also {
            MethodTrace.exit(8504)
        }
    }

    val district: String get() {
        MethodTrace.enter(8505)
        return location.district.also {
           MethodTrace.exit(8505)
        }
    }

    fun isAvailable(): Boolean {
        MethodTrace.enter(8507)
        // Requires a nonzero uid and both coordinates differing from the exact string "200". A
        // plain string comparison is used, so "200.0" still counts as available.
        return (uid != 0 && location.latitude != "200" && location.longitude != "200").also {
            MethodTrace.exit(8507)
        }
    }

    override fun hashCode(): Int {
        MethodTrace.enter(8510)
        // Combines the same five fields that equals compares, using the usual 31 multiplier. It
        // hashes the raw province, not the getter's city fallback, which keeps it consistent with
        // equals.
        return (31 * (31 * (31 * (31 * uid + location.originCountry.hashCode()) + location.province.hashCode()) + location.city.hashCode()) + location.district.hashCode()).also {
            MethodTrace.exit(8510)
        }
    }

    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(8513)
        // Anything that is not an SMLocation, null included, is unequal; the exit trace is still
        // recorded before returning.
        if (other !is SMLocation) return false.also {
            MethodTrace.exit(8513)
        }

        return (uid == other.uid
                && location.originCountry == other.location.originCountry
                && location.province == other.location.province
                && location.city == other.location.city
                && location.district == other.location.district
                ).also {
                    MethodTrace.exit(8513)
                }
    }

    override fun toString(): String {
        MethodTrace.enter(8516)
        return "SMLocation(uid=$uid, location=$location)".also {
            MethodTrace.exit(8516)
        }
    }

    fun getLocationParam(): LocationParam {
        MethodTrace.enter(8518)
        return LocationParam.fromLocation(location).also {
            MethodTrace.exit(8518)
        }
    }

    companion object {
        fun create(location: UserLocation): SMLocation {
            MethodTrace.enter(8485)
            // The uid is read once at creation, so later changes in UserManager do not reach this
            // object, and a uid of 0 makes isAvailable false.
            val uid = UserManager.ins().uid
            return SMLocation(uid, location).also {
                MethodTrace.exit(8485)
            }
        }
    }
}
