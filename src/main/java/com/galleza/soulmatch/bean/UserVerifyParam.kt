/*
 * Holds a portrait and an authentication photo as two string parameters, passed on through
 * ParamEntity.
 */
package com.galleza.soulmatch.bean

import com.quavatro.ingkee.network.http.param.ParamEntity

class UserVerifyParam(
        val portrait: String,
        val authentication_photo: String
) : ParamEntity()
