/*
 * Suspends while calling getUserBusiTypes on the given UserService and returns its result.
 */
package com.galleza.soulmatch.view

import com.galleza.windmoon.UserService

class SetGiftBagDataCoroutine {
    suspend operator fun invoke(listener: UserService) = listener.getUserBusiTypes()
}
