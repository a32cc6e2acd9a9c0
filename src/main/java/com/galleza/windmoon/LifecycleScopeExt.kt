package com.galleza.windmoon

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.coroutineScope

/**
 * 获取或创建与当前 [Lifecycle] 对象绑定的 [LifecycleCoroutineScope]。
 */
val Lifecycle.lifecycleScope: LifecycleCoroutineScope
    // The scope lives in androidx's lifecycle-runtime-ktx, which keeps one per lifecycle.
    get() = coroutineScope
