/*
 * Match-event observer that ignores null values and otherwise runs RestartMatchTask for the
 * emitted match type in a new main-thread coroutine.
 */
package com.galleza.windmoon

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

internal class MatchSuccessHandler : DataObserver<Int?> {
    override fun onChanged(it: Int?) {
        if (it == null) return
        MainScope().launch {
            RestartMatchTask(it).run()
        }
    }
    companion object {
        val INSTANCE = MatchSuccessHandler()
    }
}
