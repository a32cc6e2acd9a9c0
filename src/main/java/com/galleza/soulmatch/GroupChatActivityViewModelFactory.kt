/*
 * A ViewModelFactory that builds a GroupChatViewModel for any requested class, with the call
 * bracketed by _boot_trace enter and exit.
 */
package com.galleza.soulmatch

import com.galleza.soulmatch.model.GroupChatViewModel
import com.galleza.windmoon.ModelProvider
import androidx.lifecycle.ViewModel
import com.galleza.windmoon._boot_trace

/**
 * viewModel
 */
class GroupChatActivityViewModelFactory internal constructor() : ModelProvider.ViewModelFactory {
    /** 创建 GroupChatViewModel。 */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        _boot_trace.enter(11634)
        // modelClass is never read, and the cast to T is unchecked because of type erasure.
        val created = GroupChatViewModel() as T
        _boot_trace.exit(11634)
        return created
    }
}
