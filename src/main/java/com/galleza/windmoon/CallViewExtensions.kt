package com.galleza.windmoon

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import kotlinx.coroutines.Job

/* The call, match and video date screens' names for the click and job helpers of ClickExtensions. */

fun Job.attachToView(view: View): NodeHost = attachNodeHost(view)

fun Job.attachCancelWhenDetachFromWindow(view: View): NodeHost = attachNodeHost(view)

fun Job.bindToHierarchy(view: View): NodeHost = attachNodeHost(view)

fun cancelWithView(job: Job, view: View): NodeHost = job.attachNodeHost(view)

fun View.initClickable() = installAccessibilityClick()

fun View.bindClickScope() = installAccessibilityClick()

/** The drawable of [id] in this context's theme. */
fun Context.kDrawable(id: Int): Drawable? = ContextCompat.getDrawable(this, id)

val Context.halfScreenWidth: Int
    get() = ScreenUtils.getHalfScreenWidth(this)

fun View.statusBarHeight(): Int = ScreenUtils.getStatusBarHeight(context)

/** [this] many dp in pixels. */
fun Float.toDp(): Float = this * ScreenUtils.DENSITY

/** The stored flag under this key (false until set, unless [default] says otherwise). */
fun String.booleanStore(default: Boolean): PreferenceStore.BooleanStore = PreferenceStore.booleanStore(this, default)

/** Observes [liveData] with no lifecycle: [observer] gets every value for as long as the data lives. */
fun <T> observeForEver(liveData: androidx.lifecycle.LiveData<T>, observer: (T) -> Unit) {
    liveData.observeForever { observer(it) }
}
