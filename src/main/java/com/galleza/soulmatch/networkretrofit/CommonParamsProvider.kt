/*
 * A function object that returns paramMap from setDuration.getInstance(), looked up again on each
 * call.
 */
package com.galleza.soulmatch.networkretrofit

import com.galleza.windmoon.setDuration

object CommonParamsProvider : () -> Map<String, Any?> {
    override fun invoke(): Map<String, Any?> = setDuration.getInstance().paramMap
}
