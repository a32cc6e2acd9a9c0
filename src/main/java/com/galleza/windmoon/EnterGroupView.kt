/*
 * Lets a view expose its lifecycle owner and active flag and receive group-entry results.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.present.EnterGroupBean

internal interface EnterGroupView {
    fun getLifeOwner(): androidx.lifecycle.LifecycleOwner

    fun isActive(): Boolean

    fun onGroupEntered(type: String, result: EnterGroupBean)
}
