/*
 * Each call returns a new DateUtilViewModelFactory, so no caller shares a factory instance.
 */
package com.galleza.soulmatch

import com.galleza.windmoon.ModelProvider

internal object DateUtilViewModelFactoryProvider : () -> ModelProvider.Factory {
    override fun invoke(): ModelProvider.Factory =
            DateUtilViewModelFactory()
}
