/*
 * Maps every sign-in request exception to no dialog by returning null.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.SignInDialog

object SignInErrorHandler : (Exception) -> SignInDialog? {
    override fun invoke(it: Exception): SignInDialog? {

        return null
    }

}
