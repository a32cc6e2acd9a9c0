package com.galleza.windmoon

import android.os.Bundle
import android.util.SparseArray
import rx.Observable
import rx.Subscription

/**
 * 基于 rx 的加载器基类，按唯一标识缓存订阅对象
 */
abstract class LoaderBase<T : LoaderResult> : Placeholder() {

    /**
     * 维护 [rx.Subscription] 实例
     * 每个唯一标识缓存一个订阅对象，这样就可以在需要的时候释放它。
     */
    protected val subscriptions by lazy { SparseArray<Subscription>() }

    private val bundles = SparseArray<Bundle>()

    /** The arguments kept per token (a paging loader keeps its next start there). */
    fun getBundles(): SparseArray<Bundle> = bundles

    /**
     * 返回唯一标识对应的可观察对象
     *
     * @param token 唯一标识
     * @param bundle 参数
     *
     * @return 要跟踪的可观察对象
     */
    abstract fun observer(token: Int, bundle: Bundle = Bundle.EMPTY): Observable<T>

    /**
     * @param token 唯一标识
     * @param flags 标志，默认与 [token] 相同
     */
    abstract fun execute(token: Int, flags: Int = token): Boolean

    /**
     * [token] 对应的订阅对象是否存在且仍在订阅中
     *
     * @param token 唯一标识
     *
     * @return true - 是的，false - 否则
     */
    open fun isSubscribed(token: Int): Boolean {
        // Every access to subscriptions locks this loader, so checks and updates from different
        // threads do not interleave.
        synchronized(this) {
            val subscription = subscriptions[token] ?: return false
            return !subscription.isUnsubscribed
        }
    }

    /**
     * 缓存 [token] 对应的订阅对象
     *
     * @param token        唯一标识
     * @param subscription 订阅对象
     */
    fun addSubscription(token: Int, subscription: Subscription) {
        synchronized(this) {
            // Replaces any earlier subscription for the same token without unsubscribing it. Call
            // unsubscribe(token) first to release the old one.
            subscriptions.put(token, subscription)
        }
    }

    /**
     * 取消并移除 [token] 对应的订阅对象
     *
     * @param token 唯一标识
     */
    open fun unsubscribe(token: Int) {
        synchronized(this) {
            val subscription = subscriptions[token] ?: return
            if (!subscription.isUnsubscribed) {
                subscription.unsubscribe()
            }
            // Removed after unsubscribing, so isSubscribed(token) returns false and the token can
            // be reused.
            subscriptions.remove(token)
        }
    }

    /** Starts loading [token] when an observer subscribes. */
    open fun resume(token: Int): Boolean = execute(token)

    /** Stops loading [token] when its observer fails or goes away. */
    open fun suspend(token: Int) = unsubscribe(token)
}

/** The value at [key], put there first from [defaultValue] when absent. */
inline fun <T> SparseArray<T>.getOrPut(key: Int, defaultValue: () -> T): T =
    get(key) ?: defaultValue().also { put(key, it) }
