/*
 * Exposed to Java as the static FragmentNavigation.findNavController; it gets the fragment's
 * NavController through NavHostFragment, with tracing around the lookup.
 */
@file:JvmName("FragmentNavigation")

package com.galleza.windmoon

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

fun Fragment.findNavController(): NavController {
    CallTrace.enter(75709)
    val controller = NavHostFragment.findNavController(this)
    CallTrace.exit(75709)
    return controller
}
