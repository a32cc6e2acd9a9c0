package com.galleza.windmoon

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Runs [block] on the IO dispatcher in this scope; it switches to Main itself for the UI. */
fun CoroutineScope.workAsync(block: suspend CoroutineScope.() -> Unit): Job = launch(Dispatchers.IO, block = block)

/** Runs [block] on the IO dispatcher until this owner is destroyed. */
fun LifecycleOwner.workAsync(block: suspend CoroutineScope.() -> Unit): Job = lifecycleScope.workAsync(block)
