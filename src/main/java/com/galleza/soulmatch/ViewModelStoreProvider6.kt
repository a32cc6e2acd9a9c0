/*
 * Each invocation hands back the activity's viewModelStore as a getIntrinsicHeight value through a
 * no-argument function object.
 */
package com.galleza.soulmatch

import androidx.activity.ComponentActivity
import com.galleza.windmoon.getIntrinsicHeight

class ViewModelStoreProvider6(private val activity: ComponentActivity) : () -> getIntrinsicHeight {
    override fun invoke(): getIntrinsicHeight {
        return activity.viewModelStore
    }
}
