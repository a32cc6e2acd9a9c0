package com.galleza.soulmatch

import androidx.fragment.app.Fragment

/**
 * Always returns the same fragment it was built with; usable as an owner producer.
 */
class FragmentOwnerLambda(private val fragment: Fragment):(()->Fragment){

    override fun invoke(): Fragment {
        return fragment
    }
}
