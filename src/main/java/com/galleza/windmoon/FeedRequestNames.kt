package com.galleza.windmoon

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.createViewModelLazy
import kotlinx.coroutines.Job

/* The voice card feed's requests and pager, under the names the feed pages use. */

/** The homepage feed requests. */
typealias VoiceFeedService = HomepageApi

typealias CameraUnavailableException = HomepageApi

typealias FragmentTabPagerAdapter = FragmentPagerAdapter

typealias FragmentCreator = FragmentFactory

/** Sends a call of [service]; [onSuccess] gets a successful result, [onComplete] every result (null when the call threw). */
fun <S, R> handleMessage(service: Class<S>, api: suspend (S) -> R, onSuccess: (R) -> Unit, onComplete: (R?) -> Unit = {}): Job =
    appRequestScope.sendApiRequest(service, { api(this) }, onSuccess, null, onComplete)

/** The same, with a failure callback: the feed sends it without holding the main thread. */
fun <S, R> onBgThread(service: Class<S>, api: suspend (S) -> R, onSuccess: (R) -> Unit, onFailure: (R) -> Unit,
                      onComplete: (R?) -> Unit): Job =
    appRequestScope.sendApiRequest(service, { api(this) }, onSuccess, onFailure, onComplete)

/** A request's completion callback: gets the result, or null when the call threw. */
fun <R> ResponseCallback(onComplete: (R?) -> Unit): (R?) -> Unit = onComplete

/** A reply envelope, as the feed pages name it. */
typealias RequestResult<T> = ApiResponse<T>

/** The fragment's own view model of [VM], made by [factoryProducer]'s factory on first use. */
inline fun <reified VM : androidx.lifecycle.ViewModel> Fragment.viewModels(
    noinline factoryProducer: () -> androidx.lifecycle.ViewModelProvider.Factory
): Lazy<VM> = createViewModelLazy(VM::class, { viewModelStore }, factoryProducer)
