package com.galleza.soulmatch.http

/** The `stat` values of `api/user/blackstat` ([UserBlackBean.stat]). */
enum class BlackStat(val value: String) {
    BLACKLIST("blacklist")
}
