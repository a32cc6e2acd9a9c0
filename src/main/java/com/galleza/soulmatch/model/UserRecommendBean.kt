/*
 * Maps a recommended user's profile from JSON through Gson field names. Most string properties
 * default to empty and have setters that only add trace calls around the plain assignment. Age is
 * worked out on read when no positive value is stored. getDetails joins age, job and either income
 * or height into one display line. A single shared empty instance is built once in the companion
 * and returned by the empty getter.
 */
package com.galleza.soulmatch.model

import com.galleza.windmoon.BirthdayUtils
import com.galleza.windmoon.MethodTracer
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class UserRecommendBean : ProguardKeep {
    companion object {
        /**
         * Created once in the companion init below; every read of empty returns this same
         * instance, so any change made through it is seen by all callers.
         */
        private val EMPTY: UserRecommendBean

        val empty: UserRecommendBean
            get() {
                MethodTracer.enter(23776)
                val emptyRecommendBean = EMPTY
                MethodTracer.exit(23776)
                return emptyRecommendBean
            }


        init {
            MethodTracer.enter(23880)
            EMPTY = UserRecommendBean()
            MethodTracer.exit(23880)
        }
    }

    @SerializedName("id")
    var id = 0

    @SerializedName("nick")
    var nick = ""
        set(nick) {
            MethodTracer.enter(23835)
            field = nick
            MethodTracer.exit(23835)
        }

    @SerializedName("portrait")
    var portrait = ""
        set(portrait) {
            MethodTracer.enter(23838)
            field = portrait
            MethodTracer.exit(23838)
        }

    @SerializedName("gender")
    var gender = 0

    @SerializedName("description")
    var description = ""
        set(description) {
            MethodTracer.enter(23841)
            field = description
            MethodTracer.exit(23841)
        }

    @SerializedName("hometown")
    var hometown = ""
        set(hometown) {
            MethodTracer.enter(23842)
            field = hometown
            MethodTracer.exit(23842)
        }

    @SerializedName("birth")
    var birth = ""
        set(birth) {
            MethodTracer.enter(23845)
            field = birth
            MethodTracer.exit(23845)
        }

    /**
     * Only this class can set it, and the getter below treats zero or a negative value as unknown.
     */
    var age = 0
        private set
        get() {
            MethodTracer.enter(23848)
            var age = field
            // For example, a stored 0 with a blank birth reads as 18, while a stored 30 is
            // returned as 30 without looking at birth.
            if (age <= 0) {
                // Without a stored age, derive it from the birth date or fall back to 18
                age = if (birth.isNullOrBlank()) {
                    18
                } else {
                    BirthdayUtils.getAge(BirthdayUtils.parseBirthday(birth))
                }
            }
            MethodTracer.exit(23848)
            return age
        }

    @SerializedName("timbre")
    var timbre = 0

    @SerializedName("location")
    var location = ""
        set(location) {
            MethodTracer.enter(23851)
            field = location
            MethodTracer.exit(23851)
        }

    @SerializedName("distance")
    var distance = 0f

    @SerializedName("job")
    var job = ""
        set(job) {
            MethodTracer.enter(23853)
            field = job
            MethodTracer.exit(23853)
        }

    /**
     * The JSON key is income while the property is named incoming, and getDetails reads it only
     * when gender is 1.
     */
    @SerializedName("income")
    var incoming = ""
        set(incoming) {
            MethodTracer.enter(23854)
            field = incoming
            MethodTracer.exit(23854)
        }

    @SerializedName("height")
    var height = ""
        set(height) {
            MethodTracer.enter(23855)
            field = height
            MethodTracer.exit(23855)
        }

    @SerializedName("weight")
    var weight = ""
        set(weight) {
            MethodTracer.enter(23857)
            field = weight
            MethodTracer.exit(23857)
        }

    @SerializedName("is_official")
    var official = 0

    @SerializedName("authentication")
    var authentication = 0

    @SerializedName("has_greet")
    var hasGreet = 0

    @SerializedName("online_type")
    var onlineType = 0

    @SerializedName("is_online")
    var isOnline = 0

    @SerializedName("token")
    var token = ""
        set(token) {
            MethodTracer.enter(23866)
            field = token
            MethodTracer.exit(23866)
        }

    @SerializedName("expr")
    var expr = ""
        set(expr) {
            MethodTracer.enter(23867)
            field = expr
            MethodTracer.exit(23867)
        }

    @SerializedName("is_vip")
    var isVip = 0

    /**
     * Only the exact value 1 counts, so 0, 2 or any other number reads as not VIP.
     */
    fun isVipUser(): Boolean {
        return isVip == 1
    }

    @SerializedName("moment")
    var moment = ""
        set(moment) {
            MethodTracer.enter(23869)
            field = moment
            MethodTracer.exit(23869)
        }

    @SerializedName("medal_url")
    var medalUrl = ""
        set(medalUrl) {
            MethodTracer.enter(23871)
            field = medalUrl
            MethodTracer.exit(23871)
        }

    @SerializedName("head_frame_url")
    var stFrame = ""
        set(stFrame) {
            MethodTracer.enter(23875)
            field = stFrame
            MethodTracer.exit(23875)
        }

    @SerializedName("dy_head_frame_url")
    var dyFrame = ""
        set(dyFrame) {
            MethodTracer.enter(23877)
            field = dyFrame
            MethodTracer.exit(23877)
        }

    /**
     * Builds the label as the age with a fixed unit suffix, then each non-blank part after a
     * full-width bar. Gender 1 adds income and any other gender adds height. For age 25, job
     * Teacher, gender 1 and income 5k, the result is the age, the suffix, a bar, Teacher, a bar
     * and 5k.
     */
    fun getDetails(): String {
        var cnt : StringBuilder? = null
        MethodTracer.enter(23861)
        // let always runs because age is a non-null Int, so cnt is set before any append, the safe
        // calls below never skip, and the toString at the end never gives the text null.
        age.let { cnt = StringBuilder(it.toString() + "岁") }
        if (!job.isBlank()) {
            cnt?.append("｜")?.append(job)
        }

        if (gender == 1) {
            if (!incoming.isBlank()) {
                cnt?.append("｜")?.append(incoming)
            }
        } else {
            if (!height.isBlank()) {
                cnt?.append("｜")?.append(height)
            }
        }

        val bean = cnt.toString()
        MethodTracer.exit(23861)
        return bean
    }
}
