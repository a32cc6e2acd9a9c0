package com.galleza.windmoon

import android.app.Application

/** Model providers shared across the application ([ModelProviders]). */
object ModelFactory {
    fun forApplication(application: Application): ModelProvider = ModelProviders.forApplication(application)
}
