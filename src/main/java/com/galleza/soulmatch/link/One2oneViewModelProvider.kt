/*
 * Supplies a model factory for the one-to-one link screen.
 */
package com.galleza.soulmatch.link

import com.galleza.soulmatch.link.viewmodel.LinkOne2OneViewModel
import com.galleza.windmoon.BaseViewModel
import com.galleza.windmoon.ModelProvider

internal object One2oneViewModelProvider : () -> ModelProvider.Factory {
    override fun invoke(): ModelProvider.Factory = object : ModelProvider.Factory {
        override fun <T : BaseViewModel> create(modelClass: Class<T>): T {
            // The factory returns a LinkOne2OneViewModel for any requested class, and the cast is
            // unchecked, so modelClass must be a type that this model can be assigned to.
            return LinkOne2OneViewModel() as T
        }
    }
}
