/*
 * Holds verification state in observable LiveValues: stage, portrait and verify are created empty
 * on first use, and registerMode starts false.
 */
package com.galleza.soulmatch.user.verify

import com.galleza.soulmatch.base.BaseViewModel
import com.galleza.windmoon.LiveValue

class UserVerifyModel: BaseViewModel() {
    val stage: LiveValue<Int> by lazy {
        LiveValue<Int>()
    }
    val portrait: LiveValue<String> by lazy {
        LiveValue<String>()
    }
    val verify: LiveValue<String> by lazy {
        LiveValue<String>()
    }
    // 注册模式
    val registerMode = LiveValue(false)
}
