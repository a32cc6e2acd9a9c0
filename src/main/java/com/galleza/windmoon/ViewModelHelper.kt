/*
 * Hands out a ModelProvider for the given owner; which overload of `of` runs is fixed at compile
 * time by the argument's declared type.
 */
package com.galleza.windmoon

import android.app.Application
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** Model providers for an activity, a fragment or the application ([ModelProviders]). */
object ViewModelHelper {
    fun of(activity: FragmentActivity): ModelProvider = ModelProviders.forActivity(activity)

    fun of(fragment: Fragment): ModelProvider = ModelProviders.forFragment(fragment)

    fun of(application: Application): ModelProvider = ModelProviders.forApplication(application)

    /**
     * Gives the same result as of(application), under an explicit name.
     */
    fun forApplication(application: Application): ModelProvider = ModelProviders.forApplication(application)
}
