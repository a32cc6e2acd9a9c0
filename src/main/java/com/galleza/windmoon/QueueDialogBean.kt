/*
 * Pairs a priority with a callback that asynchronously builds a dialog controller from an activity
 * and coroutine scope.
 */
package com.galleza.windmoon

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

data class QueueDialogBean(
    val priority: Int,//优先级
    val createDialogAction: (FragmentActivity, CoroutineScope) -> Deferred<DialogController?>,
)
