/*
 * Contract for a named screen that can reload and refresh.
 */
package com.galleza.windmoon

import androidx.fragment.app.Fragment

interface FragmentHost {
    
    val name: String
    
    /**
     * The default getter casts this, so a non-Fragment implementer throws ClassCastException
     * unless it overrides it.
     */
    val fragment: Fragment
        get() = this as Fragment
    
    fun reload()
    
    fun refresh()
    
}
