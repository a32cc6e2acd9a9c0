/*
 * Supplies a factory that ignores the requested class and always builds a new
 * GroupGiftConfigViewModel, cast unchecked to T, so a mismatched request fails only where the
 * result is used.
 */
package com.galleza.soulmatch

import com.galleza.soulmatch.model.GroupGiftConfigViewModel
import com.galleza.windmoon.BaseViewModel
import com.galleza.windmoon.ViewModelProvider as ViewModelCreator

object GiftConfigViewModelProvider : () -> ViewModelCreator.ViewModelFactory {
    override fun invoke(): ViewModelCreator.ViewModelFactory = object : ViewModelCreator.ViewModelFactory {
        override fun <T : BaseViewModel> create(modelClass: Class<T>): T {
            return GroupGiftConfigViewModel() as T
        }
    }
}
