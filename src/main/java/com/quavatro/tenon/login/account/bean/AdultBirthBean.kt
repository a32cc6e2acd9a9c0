/*
 * Holds the adult birth value returned as a single string field.
 */
package com.quavatro.tenon.login.account.bean

import com.quavatro.ingkee.base.utils.ProguardKeep

data class AdultBirthBean(
    val adult_birth: String
) : ProguardKeep
