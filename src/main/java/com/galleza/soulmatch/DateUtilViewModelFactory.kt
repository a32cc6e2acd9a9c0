/*
 * Makes a new DateUtilViewModel on every create call, whatever class is asked for.
 */
package com.galleza.soulmatch

import androidx.lifecycle.ViewModel
import com.galleza.soulmatch.viewmodel.DateUtilViewModel
import com.galleza.windmoon.ModelProvider

class DateUtilViewModelFactory internal constructor() : ModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T = DateUtilViewModel() as T
}
