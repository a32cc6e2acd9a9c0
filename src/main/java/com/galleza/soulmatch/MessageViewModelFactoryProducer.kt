package com.galleza.soulmatch

import com.galleza.windmoon.ModelProvider
import kotlin.jvm.functions.Function0

/**
 * Each call returns a new IMMessageListActivity.messageViewModelFactory; nothing is cached.
 */
internal object MessageViewModelFactoryProducer : Function0<ModelProvider.ViewModelFactory> {

    override operator fun invoke() = createViewModelFactory()

    fun createViewModelFactory(): ModelProvider.ViewModelFactory = IMMessageListActivity.messageViewModelFactory()

}
