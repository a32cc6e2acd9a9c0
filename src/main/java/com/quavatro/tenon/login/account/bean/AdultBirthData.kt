package com.quavatro.tenon.login.account.bean

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.common.plugin.model.BaseModel

/** The default adult birth date (api/user/default_adult_birth) with the reply's error code and message. */
class AdultBirthData(@SerializedName("adult_birth") val adultBirth: String?) : BaseModel()
