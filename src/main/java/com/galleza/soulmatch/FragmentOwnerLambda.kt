/*
 * Returns the same fragment it was built with, on every call.
 */
package com.galleza.soulmatch

import androidx.fragment.app.Fragment

class FragmentOwnerLambda(private val f: Fragment): () -> Fragment{
    override fun invoke(): Fragment {
        return f
    }
}
