package com.galleza.windmoon

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlin.reflect.KClass

/** Sends a call of [service] for as long as this screen lives ([launchRequest]); [complete] gets the result first, [onError] gets network errors. */
fun <S, R> LifecycleOwner.fragmentViewModel(
    service: Class<S>,
    request: suspend S.() -> R,
    success: (R) -> Unit = {},
    error: (R) -> Unit = {},
    complete: (R?) -> Unit = {},
    onError: ((Exception) -> Unit)? = null
): Job = lifecycleScope.sendApiRequest(service, request, success, error, complete, onError)

/** Sends a call of [service] for as long as this view model lives ([launchRequest]). */
fun <S, R> ViewModel.fragmentViewModel(
    service: Class<S>,
    request: suspend S.() -> R,
    success: (R) -> Unit = {},
    error: (R) -> Unit = {}
): Job = launchRequest(service, request, success, error)

/** The fragment's own view model of [viewModelClass], made on first use. */
fun <VM : ViewModel> fragmentViewModel(viewModelClass: KClass<VM>, fragment: Fragment): Lazy<VM> =
    androidx.lifecycle.ViewModelLazy(viewModelClass, { fragment.viewModelStore }, { fragment.defaultViewModelProviderFactory })
