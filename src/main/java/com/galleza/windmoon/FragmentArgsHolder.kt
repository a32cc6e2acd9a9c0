/*
 * Supplies a fragment's arguments as a function returning a Bundle, throwing IllegalStateException
 * when the fragment has none.
 */
package com.galleza.windmoon

import android.os.Bundle
import androidx.fragment.app.Fragment

class FragmentArgsHolder {

    class FragmentArgumentsProvider(private val fragment: Fragment) : (() -> Bundle) {
        override operator fun invoke(): Bundle {
            return fragment.arguments
                ?: throw IllegalStateException("Fragment $fragment has null arguments")
        }
    }
}
