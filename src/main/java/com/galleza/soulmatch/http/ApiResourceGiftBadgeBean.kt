package com.galleza.soulmatch.http

import com.quavatro.ingkee.base.utils.ProguardKeep

/** Body of api/resource/gift_icon; the app sends it empty and gets every gift badge back. */
class ApiResourceGiftBadgeBean : ProguardKeep
