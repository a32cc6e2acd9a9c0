package com.galleza.windmoon

import android.os.Bundle
import android.view.View
import com.galleza.soulmatch.R
import com.galleza.soulmatch.util.OwnerLifecycleJob
import com.quavatro.ingkee.network.http.DefaultSubscriber
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import rx.Observable
import androidx.lifecycle.LifecycleOwner

/**
 * 将此 `Job` 与 [view] 绑定。
 *
 * @param view 要绑定的 `View`
 * @return 绑定后的 `NodeHost`
 */
infix fun Job.attachNodeHost(view: View): NodeHost {
    return NodeHost(view, this)
}

/**
 * 取得用于保存 `View` 作用域的引用。
 *
 * 引用保存在 `View` 的 tag 中，同一 `View` 每次调用都返回同一个引用。
 */
@Suppress("UNCHECKED_CAST")
fun View.scopeRef(): AtomicReference<ViewScope> {
    return getTag(R.id.view_scope) as AtomicReference<ViewScope>?
        ?: AtomicReference<ViewScope>().also { setTag(R.id.view_scope, it) }
}

/**
 * 获取当前 `View` 可用的协程作用域。
 *
 * `context` 为 [LifecycleOwner] 时使用其作用域，否则创建使用主线程调度器的 `ViewScope`。
 *
 * @param this `View` 实例
 * @return 与 `View` 关联的 `CoroutineScope`
 */
fun View.lifecycleScope(): CoroutineScope {
    // Retries until compareAndSet installs a new ViewScope or an existing one is read; a
    // LifecycleOwner context always wins over the ViewScope.
    while (true) {
        val lifecycleOwner = context
        if (lifecycleOwner is LifecycleOwner) {
            return LifecycleScopes.of(lifecycleOwner)
        }
        val viewScope = scopeRef().get()
        if (viewScope != null)
            return viewScope
        val newScope = ViewScope(this, Dispatchers.Main.immediate)
        if (scopeRef().compareAndSet(null, newScope)) {
            return newScope
        }
    }
}

/**
 * 安装无障碍操作拦截：所有无障碍操作只记录一条日志并视为已处理。
 */
fun View.installAccessibilityClick() {
    accessibilityDelegate = object : View.AccessibilityDelegate() {
        // Returns true without calling super, so the default accessibility action never runs.
        override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
            Logger.info(formatLogMessage("click from accessibility service"))
            return true
        }
    }
}

/**
 * Binds this [kotlinx.coroutines.Job] to [owner] through an [OwnerLifecycleJob].
 *
 * @return the created [OwnerLifecycleJob].
 */
fun Job.attachLifecycle(owner: LifecycleOwner): OwnerLifecycleJob {
    return OwnerLifecycleJob(owner, this)
}

/**
 * Awaits the first emission of this [Observable] in a coroutine.
 */
suspend fun <T> Observable<T>.awaitObservable(): T =
    suspendCancellableCoroutine { cont ->
        if (cont.isActive) {
            // Only the first emission or error resumes; later ones are ignored because cont is no
            // longer active.
            val subscription = doOnNext { value ->
                if (cont.isActive) {
                    cont.resume(value)
                }
            }.doOnError { error ->
                if (cont.isActive) {
                    cont.resumeWithException(error)
                }
            }.subscribe(DefaultSubscriber("coroutine error.thread=${Thread.currentThread()}"))
            cont.invokeOnCancellation { subscription.unsubscribe() }
        }
    }


/**
 * 执行计算逻辑，出现异常时结果为 `null`，再在主线程处理结果。
 *
 * @param this 用于在主线程启动协程的作用域
 * @param handler 计算逻辑，返回结果
 * @param finish 在主线程处理计算结果
 */
internal fun CoroutineScope.computeAndFinish(
    handler: () -> Any?,
    finish: (Any?) -> Unit,
) {
    // handler runs synchronously on the calling thread before launch; only Exception is caught, so
    // Error still propagates.
    val result = try {
        handler()
    } catch (e: Exception) {
        null
    }
    // finish gets null both when handler fails and when it returns null.
    launch(Dispatchers.Main) {
        finish(result)
    }
}

/**
 * 执行一段逻辑。
 *
 * @param handler 要执行的逻辑
 */
fun runHandler(handler: () -> Any?) {
    handler.invoke()
}
