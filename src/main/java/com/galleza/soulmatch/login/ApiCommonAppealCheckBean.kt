/*
 * Wraps an appeal-check status code; hasAppeal is true only when status equals 1.
 */
package com.galleza.soulmatch.login

import com.quavatro.ingkee.base.utils.ProguardKeep

class ApiCommonAppealCheckBean constructor(
    val status: Int
): ProguardKeep{

    fun hasAppeal(): Boolean{
        return status == 1
    }
}
