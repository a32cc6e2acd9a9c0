package com.galleza.soulmatch.user.idcard

/** The two sides of an ID card the upload screen asks for. */
enum class IdCardSide {
    NATIONAL_EMBLEM_SIDE,
    PROFILE_PHOTO_SIDE
}
