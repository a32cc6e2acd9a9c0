/*
 * Predicate on a user-gifts response that is true only when dmError equals 0.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.http.ApiResourceUserGiftsBean

object DmErrorCheck : (ApiResourceUserGiftsBean) -> Boolean {
    override fun invoke(resp: ApiResourceUserGiftsBean): Boolean = resp.dmError == 0
}
