/*
 * Supplies a factory that ignores the requested class and builds a new GiftTipsViewModel with the
 * fixed argument 1002 on every create call, cast unchecked to T.
 */
package com.galleza.soulmatch

import com.galleza.soulmatch.viewmodel.GiftTipsViewModel
import com.galleza.windmoon.BaseViewModel
import com.galleza.windmoon.ViewModelProvider as ViewModelCreator

object GiftTipsViewModelProvider : () -> ViewModelCreator.ViewModelFactory {
    override fun invoke(): ViewModelCreator.ViewModelFactory = object : ViewModelCreator.ViewModelFactory {
        override fun <T : BaseViewModel> create(modelClass: Class<T>): T {
            return GiftTipsViewModel(1002) as T
        }
    }
}
