/*
 * The factory's create always throws IllegalStateException, so building any view model through it
 * fails at once.
 */
package com.galleza.soulmatch

import com.galleza.windmoon.BaseViewModel
import com.galleza.windmoon.ModelProvider

class UninitializedViewModelFactory : ModelProvider.ViewModelFactory {
    override fun <T : BaseViewModel> create(modelClass: Class<T>): T {
        throw IllegalStateException("parentViewModel does not init")
    }
}
