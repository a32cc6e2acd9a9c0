package com.galleza.soulmatch

import com.galleza.soulmatch.viewmodel.DateUtilViewModel
import com.galleza.windmoon.ModelProvider
import com.galleza.windmoon.ScopedModel

class DateUtilViewModelFactory internal constructor() : ModelProvider.Factory {
    /**
     * modelClass is ignored: this always builds a DateUtilViewModel, whatever type is requested.
     */
    override fun <T : ScopedModel> create(modelClass: Class<T>): T = DateUtilViewModel() as T
}
