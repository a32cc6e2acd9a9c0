package com.galleza.windmoon

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScopeImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * 获取或创建与当前 [Lifecycle] 对象绑定的 [LifecycleCoroutineScope]。
 */
val Lifecycle.lifecycleScope: LifecycleCoroutineScope
    @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
    get() {
        // Loops because another thread may install a scope between get() and compareAndSet. The
        // loser retries and returns the winner, so only one scope is ever registered.
        while (true) {
            val existing = mInternalScopeRef.get() as LifecycleCoroutineScopeImpl?
            if (existing != null) {
                return existing
            }
            // With SupervisorJob, one failing child does not cancel its siblings.
            val newScope = LifecycleCoroutineScopeImpl(
                this,
                SupervisorJob() + Dispatchers.Main.immediate
            )
            if (this.mInternalScopeRef.compareAndSet(null, newScope)) {
                newScope.register()
                return newScope
            }
        }
    }
