/*
 * Supplies a view-model factory that builds a new VideoLinkOne2OneViewModel whatever class is
 * requested and casts it to that type.
 */
package com.galleza.soulmatch.link

import com.galleza.soulmatch.link.viewmodel.VideoLinkOne2OneViewModel
import com.galleza.windmoon.BaseViewModel
import com.galleza.windmoon.ModelProvider.ViewModelFactory

internal object VideoLinkOne2OneActivityVideoCallViewModel2 : () -> ViewModelFactory {
    private fun createFactory(): ViewModelFactory = object :
        ViewModelFactory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : BaseViewModel> create(modelClass: Class<T>): T {
            return VideoLinkOne2OneViewModel() as T
        }
    }

    /**
     * Each invoke returns a new factory object.
     */
    override fun invoke(): ViewModelFactory = createFactory()
}
