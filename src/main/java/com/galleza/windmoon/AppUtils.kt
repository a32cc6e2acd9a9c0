package com.galleza.windmoon

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.galleza.common.ui.dialog.IkLoadingDialog
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import kotlinx.coroutines.Job

/** App-wide helpers. */
object AppUtils {
    val gson: Gson
        @JvmName("gson") get() = JsonUtils.getGson()

    @JvmStatic
    fun getGson(): Gson = JsonUtils.getGson()

    /** Prefixes the message with the current thread's name, e.g. "[main] : msg". */
    @JvmStatic
    fun formatLogMessage(msg: String): String =
        "[${Thread.currentThread().name}] ${if (msg.isBlank()) "" else ":"} $msg"

    @JvmStatic
    fun formatLog(msg: String): String = formatLogMessage(msg)

    @JvmStatic
    fun dpToPx(dp: Int): Int = ScreenUtils.dpToPx(dp)

    /** Height of the status bar in pixels, 0 when the system does not tell. */
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    @JvmStatic
    fun statusBarHeight(view: View): Int = getStatusBarHeight(view.context)

    /** The text cut to at most [max] characters, with "…" when it was longer. */
    @JvmStatic
    fun ellipsizeWith(text: String?, max: Int): String {
        val s = text.orEmpty()
        return if (s.length > max) s.substring(0, max) + "\u2026" else s
    }

    /** Name of the object's class, for log lines. */
    @JvmStatic
    fun classTag(obj: Any?): String = obj?.javaClass?.simpleName ?: "null"

    @JvmStatic
    fun tagOf(obj: Any?): String = classTag(obj)

    /** Runs the block once with the first non-null value. */
    @JvmStatic
    fun <T> observeNonNullOnce(data: LiveData<T>?, block: (T) -> Unit) {
        observeUntil(data) { block(it); true }
    }

    /** Keeps observing until the block returns true for a non-null value. */
    /** Observes [data] while [owner] lives; null (nothing observed) with no data or a destroyed owner. */
    @JvmStatic
    fun <T> observe(data: LiveData<T>?, owner: LifecycleOwner, observer: Observer<in T>): LiveData<T>? {
        if (data == null || owner.lifecycle.currentState == Lifecycle.State.DESTROYED) return null
        data.observe(owner, observer)
        return data
    }

    @JvmStatic
    fun <T> observeWhile(data: LiveData<T>?, block: (T) -> Boolean) {
        observeUntil(data, block)
    }

    @JvmStatic
    fun <T> observeUntil(data: LiveData<T>?, block: (T) -> Boolean) {
        data?.observeForever(object : Observer<T> {
            override fun onChanged(t: T?) {
                if (t != null && block(t)) {
                    data.removeObserver(this)
                }
            }
        })
    }

    /** Sends a call of [service] for as long as [owner] lives; every callback runs on the main thread. */
    fun <S, R> requestWithCallbacks(
        owner: androidx.lifecycle.LifecycleOwner,
        service: Class<S>,
        withApi: suspend S.() -> R,
        onSuccessMainThread: (R) -> Unit,
        onFailureMainThread: (R) -> Unit,
        onException: (Throwable) -> Unit
    ) = owner.lifecycleScope.sendApiRequest(service, withApi, onSuccessMainThread, onFailureMainThread, onException = onException)

    @JvmStatic
    fun hideKeyboard(context: Context, views: List<View?>) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        views.forEach { imm.hideSoftInputFromWindow(it?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS) }
    }

    /**
     * Sends a call of [service] under a loading dialog on [context]: [onSuccess] gets an accepted
     * reply, [onError] a rejected one; [onComplete] runs last in every case (also when the call
     * threw).
     */
    fun <S, R> requestWithLoading(
        context: Context,
        service: Class<S>,
        call: suspend S.() -> R,
        onSuccess: (R) -> Unit,
        onError: (R) -> Unit,
        onComplete: () -> Unit = {}
    ): Job {
        val dialog = IkLoadingDialog.Builder(context).show()
        return appRequestScope.sendApiRequest(service, call, onSuccess, onError, {
            DialogUtils.dismiss(dialog)
            onComplete()
        })
    }
}
