/*
 * Collects standalone helpers: a date-to-sign lookup, cache clearing, file size, delete and unzip
 * routines, LiveData and lifecycle observers, activity lookup, query and JSON text parsing, gift
 * sending and app restart. The functions keep no shared state of their own. Several LiveData
 * helpers register with observeForever and remove themselves from inside onChanged, so they must
 * be called on the main thread, as observeForever requires. requestGiftSend builds on
 * observeNonNullOnce, and awaitFragmentActivity builds on observeWhile.
 */
package com.galleza.windmoon

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Process
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.galleza.common.ui.dialog.IkLoadingDialog
import com.galleza.soulmatch.HomeActivity
import com.galleza.soulmatch.IMMessageListActivity
import com.galleza.soulmatch.MaleLimitDialogActivity
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.soulmatch.view.GiftAnimDialog
import com.galleza.soulmatch.view.MessageChargeDialog
import com.galleza.windmoon.AppContext.getApplication
import com.galleza.windmoon.AppContext.getPackageName
import com.galleza.windmoon.GiftResourceManager as GiftResourceHelper
import com.galleza.windmoon.LayoutSizeListener as CacheClearListener
import com.galleza.windmoon.ChatListViewHolder.ImplementationMode.requestTeaseGift
import com.galleza.windmoon.SdkLevels as SdkCompat
import com.galleza.windmoon.ImageCacheComponent as ImageCacheHelper
import com.quavatro.ingkee.base.utils.concurrent.AsyncTask
import com.quavatro.ingkee.base.utils.rx.RxExecutors
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream

fun getZodiacSign(birthday: Calendar): String {
    // Calendar.MONTH is zero-based, so one is added; 21 March gives month 3, day 21 and matches
    // the first branch.
    val month = birthday[Calendar.MONTH] + 1
    val day = birthday[Calendar.DAY_OF_MONTH]
    // Each branch covers the tail of one month and the head of the next, and together they cover
    // every calendar day including 29 February, so the empty-string else is not reached for a
    // valid date.
    return when {
        month == 3 && day >= 21 || month == 4 && day <= 19 -> "白羊座"
        month == 4 && day >= 20 || month == 5 && day <= 20 -> "金牛座"
        month == 5 && day >= 21 || month == 6 && day <= 21 -> "双子座"
        month == 6 && day >= 22 || month == 7 && day <= 22 -> "巨蟹座"
        month == 7 && day >= 23 || month == 8 && day <= 22 -> "狮子座"
        month == 8 && day >= 23 || month == 9 && day <= 22 -> "处女座"
        month == 9 && day >= 23 || month == 10 && day <= 23 -> "天秤座"
        month == 10 && day >= 24 || month == 11 && day <= 22 -> "天蝎座"
        month == 11 && day >= 23 || month == 12 && day <= 21 -> "射手座"
        month == 12 && day >= 22 || month == 1 && day <= 19 -> "摩羯座"
        month == 1 && day >= 20 || month == 2 && day <= 18 -> "水瓶座"
        month == 2 && day >= 19 || month == 3 && day <= 20 -> "双鱼座"
        else -> ""
    }
}

fun clearCache(cacheClearListener: CacheClearListener) {
    // onLayoutDone is called in onPreExecute before any deletion, and onHeightChanged in
    // onPostExecute after the temp, local and gift directories, deleteAllDirs and the image cache
    // have been handled in that order.
    object : AsyncTask<Void?, Any?, Void?>() {
        override fun onPreExecute() {
            super.onPreExecute()
            cacheClearListener.onLayoutDone()
        }

        override fun doInBackground(vararg params: Void?): Void? {
            deletePath(CacheDirs.getTempDir())
            deletePath(CacheDirs.getLocalDir())
            deleteRecursive(GiftResourceHelper.getGiftDir())
            deleteAllDirs()
            ImageCacheHelper.clearImageCache()
            return null
        }

        override fun onPostExecute(aVoid: Void?) {
            super.onPostExecute(aVoid)
            cacheClearListener.onHeightChanged()
        }
    }.run {
        if (SdkCompat.atLeastApi11Compat) {
            executeOnExecutor(AsyncExecutors.executor.get())
        } else {
            execute()
        }
    }
}

/**
 * Asks ActivityManager for up to maxNum tasks and keeps only those whose base activity is in this
 * app's package; a task with no base activity compares as null and is dropped.
 */
fun getRunningTasks2(maxNum: Int): List<ActivityManager.RunningTaskInfo> {
    val activityManager = getApplication().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val rte = activityManager.getRunningTasks(maxNum)
    val list = ArrayList<ActivityManager.RunningTaskInfo>()
    rte.forEach {
        val pkg = it?.baseActivity?.packageName
        if (pkg == getPackageName()) {
            list.add(it)
        }
    }
    return list
}

/**
 * Adds the entry's own length and, for a directory, the recursive size of every child; a null file
 * gives 0, and an empty or unlistable directory contributes only its own length.
 */
fun getFileSize(file: File?): Long {
    var size = 0L
    size += file?.length() ?: 0
    if (file != null && file.isDirectory) {
        val files = file.listFiles()
        if (files.isNullOrEmpty()) {
            return size
        }
        for (f: File in files) {
            size += getFileSize(f)
        }
    }
    return size
}

/**
 * Thresholds are strict, so exactly 1048576 bytes prints as 1024.0K, while 1536 bytes gives 1.5K;
 * one decimal is kept, using the default locale's separator.
 */
fun formatFileSize(size: Long): String {
    with(size) {
        return when {
            this > 1024 * 1024 * 1024 -> String.format(Locale.getDefault(), "%.1f", size.toDouble() / (1024 * 1024 * 1024)) + "G"
            this > 1024 * 1024 -> String.format(Locale.getDefault(), "%.1f", size.toDouble() / (1024 * 1024)) + "M"
            else -> String.format(Locale.getDefault(), "%.1f", size.toDouble() / 1024) + "K"
        }
    }
}

// Prefixes the message with the name of the current thread
fun formatLogMessage(msg: String): String {
    // For thread main and msg "hi" the result is "[main] : hi"; a blank msg leaves the colon out.
    Thread.currentThread()?.apply {
        stackTrace?.let {
            return "[$name] ${if (msg.isBlank()) "" else ":"} $msg"
        }
        return msg
    }
    return msg
}

/**
 * Removes itself after the first delivery whatever the value, null included; on a null receiver
 * nothing is registered.
 */
fun <T> LiveData<T>?.observeOnce(block: (T) -> Unit) = this?.observeForever(object : Observer<T> {
    override fun onChanged(t: T) {
        block(t)
        removeObserver(this)
    }
})

/**
 * Null values are ignored and keep the observer registered; only the first non-null value runs
 * block and unregisters.
 */
fun <T> LiveData<T>?.observeNonNullOnce(block: (T) -> Unit) = this?.observeForever(object : Observer<T> {
    override fun onChanged(t: T?) {
        if (t != null) {
            block(t)
            this@observeNonNullOnce.removeObserver(this)
        }
    }
})

/**
 * The observer is never removed, so call runs on every matching event for the owner's whole
 * lifecycle, not just the first.
 */
fun whenLifecycleEvent(owner: LifecycleOwner, request: Lifecycle.Event, call: () -> Unit) = owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
    if (event == request) {
        call()
    }
})

// Keeps observing until the block returns true for a non-null value
fun <T> LiveData<T>?.observeWhile(block: (T) -> Boolean) = this?.observeForever(object : Observer<T> {
    // block is not called for null, and a false result leaves the observer attached for the next
    // value.
    override fun onChanged(t: T?) {
        if (t != null && block(t)) {
            removeObserver(this)
        }
    }
})

// Ignores the first delivered value, then handles the next one and stops observing
fun <T> LiveData<T>?.observeSkipFirst(block: (T) -> Unit) {
    // If the LiveData already holds a value, observeForever delivers it at once, so that stored
    // value is the one skipped.
    var first = true
    this?.observeForever(object : Observer<T> {
        override fun onChanged(t: T) {
            if (first) {
                first = false
            } else {
                block(t)
                removeObserver(this)
            }
        }
    })
}

/**
 * Each source value starts its own coroutine on the IO dispatcher, hence postValue; the mediator
 * only follows source while it has an active observer.
 */
fun <X,Y> mapAsync(source: LiveData<X>, mapFunction: suspend (X) -> Y): LiveData<Y> {
    val result = MediatorLiveData<Y>()
    result.addSource(source, Observer<X> { x: X ->
        GlobalScope.launch(Dispatchers.IO) {
            result.postValue(mapFunction(x))
        }
    })
    return result
}

/**
 * Returns false for a missing path or one that is neither file nor directory; children are removed
 * depth-first with their results ignored, and the return is whether the directory itself was
 * deleted.
 */
fun deleteFile(file: File): Boolean {
    if (!file.exists()) {
        return false
    }
    if (file.isFile) {
        return file.delete()
    }
    if (!file.isDirectory) {
        return false
    }
    (file.listFiles() ?: arrayOf<File>()).forEach {
        if (it.isFile) {
            it.delete()
        } else if (it.isDirectory) {
            deleteFile(it)
        }
    }
    return file.delete()
}

/**
 * Returns true only if the archive is read without an exception; deleteZip removes the source only
 * after that, and nested archives are kept because the recursive call uses the default false.
 */
fun unzipFile(sZipPathFile: String, sDestPath: String, deleteZip: Boolean = false): Boolean {
    var success = false
    try {
        BufferedInputStream(FileInputStream(sZipPathFile)).use { bi ->
            ZipArchiveInputStream(bi).use { zis ->
                val buffer = ByteArray(2048)
                // Canonical paths resolve "..", so an entry named "../x" falls outside destDirPath
                // and fails the prefix test; the added separator keeps a sibling like /data/out2
                // from matching /data/out.
                val destDirPath = File(sDestPath).canonicalPath
                var entry = zis.nextZipEntry
                while (entry != null) {
                    val entryFile = File(sDestPath + "//" + entry.name)
                    // entries that would end up outside the destination folder are skipped
                    if (!entryFile.canonicalPath.startsWith(destDirPath + File.separator)) {
                        entry = zis.nextZipEntry
                        continue
                    }
                    // Files whose folders have no directory entry of their own still get those
                    // folders created here.
                    val parent = entryFile.parentFile?.path ?: sDestPath
                    val parentDirFile = File(parent)
                    if (entry.isDirectory) {
                        if (!entryFile.exists()) {
                            entryFile.mkdirs()
                        }
                    } else {
                        if (!parentDirFile.exists()) {
                            parentDirFile.mkdirs()
                        }
                        BufferedOutputStream(FileOutputStream(entryFile)).use { bos ->
                            var bytesRead = zis.read(buffer)
                            while (bytesRead != -1) {
                                bos.write(buffer, 0, bytesRead)
                                bytesRead = zis.read(buffer)
                            }
                            bos.flush()
                        }

                        // nested archives are extracted next to themselves
                        val zipFilePath = entryFile.absolutePath
                        // For /d/a/b.zip the nested archive is unpacked into /d/a/b; its result
                        // does not change this call's return value.
                        if (zipFilePath.endsWith(".zip")) {
                            val path = zipFilePath.substring(0, zipFilePath.lastIndexOf(".zip"))
                            unzipFile(zipFilePath, path)
                        }
                    }
                    entry = zis.nextZipEntry
                }
            }
        }
        if (deleteZip) {
            File(sZipPathFile).delete()
        }
        success = true
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return success
}

fun String?.extractJsonString(property: String): String? {
    return this?.let {
        // The lazy group stops at the first comma after the key: {"id":12,"n":3} with property id
        // gives "12", a string value keeps its quotes, and a value with no comma after it gives
        // null.
        val pattern = Pattern.compile("\"$property\":(.*?),")
        val matcher = pattern.matcher(this)
        return if (matcher.find()) {
            matcher.group(1)
        } else {
            null
        }
    }
}

/**
 * Resumes at once if the home reference LiveData holds a value, preferring the home activity and
 * falling back to the current one if it was collected; otherwise it waits for the first non-null
 * reference and prefers the current activity. Anything that is not a FragmentActivity becomes
 * null.
 */
suspend fun awaitFragmentActivity(): FragmentActivity? {
    return suspendCoroutine { continuation ->
        ActivityTracker.getHomeActivityRef().value?.let {
            (it.get() ?: ActivityTracker.getCurrentActivity()).let { a ->
                continuation.resume(a as? FragmentActivity)
            }
        } ?: continuation.context.let {
            // observeForever must run on the main thread, hence Dispatchers.Main added to the
            // caller's context.
            CoroutineScope(it + Dispatchers.Main).launch {
                ActivityTracker.getHomeActivityRef().observeWhile { reference: WeakReference<HomeActivity> ->
                    (ActivityTracker.getCurrentActivity() ?: reference.get()).let { a ->
                        continuation.resume(a as? FragmentActivity)
                        // Returning true unregisters the observer, so the continuation is resumed
                        // only once.
                        true
                    }
                }
            }
        }
    }
}

/**
 * "a=1&b" gives a to "1" and b to null. When function is set, every part list of two or more goes
 * to it, and a null return falls back to the first two parts, so "a=1=2" yields a to "1"; repeated
 * keys keep the last value.
 */
fun parseQuery(query: String, function: ((value: List<String>) -> Pair<String, Any?>?)? = null): Map<String, Any?> {
    return query.split("&").mapNotNull {
        val keyValuePair = it.split("=")
        val pair = when (keyValuePair.size) {
            0 -> null
            1 -> keyValuePair[0] to null
            else -> function?.invoke(keyValuePair) ?: (keyValuePair[0] to keyValuePair[1])
        }
        pair
    }.toMap()
}

fun hideKeyboard(context: Context, viewList: List<View>) {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    viewList.forEach {
        // HIDE_NOT_ALWAYS leaves open a keyboard the user explicitly asked for.
        imm.hideSoftInputFromWindow(it.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }
}

/**
 * Shows a loading dialog, sends the request and handles the first non-null result; if the activity
 * is not a live BaseActivity, nothing runs and action is never called.
 */
fun requestGiftSend(view: View, to: Int, isGlobalSend: Boolean, productId: Int, msgFrom: String, action: (view: View, errorCode: Int)-> Unit) {
    val activity = view.context
    if (activity !is BaseActivity || activity.isFinishing || activity.isDestroyed) {
        return
    }
    val dialog = IkLoadingDialog.Builder(activity).create()
    dialog.show()
    requestTeaseGift(to, isGlobalSend, productId, msgFrom).observeNonNullOnce { output ->
        DialogUtils.dismiss(dialog)
        // The activity may close while the request is pending, so it is checked again before any
        // UI is shown.
        if (activity.isFinishing || activity.isDestroyed) return@observeNonNullOnce
        when(output.errorCode) {
            0 -> {
                // For code 0, action waits until the animation dialog calls back; every other code
                // calls action right after its UI step.
                GiftAnimDialog(activity, output.sendGiftAnimate) {
                    action(view, output.errorCode)
                }.show()
            }
            1025 -> {
                IMMessageListActivity.Launcher(activity, to).start()
                action(view, 1025)
            }
            1024 -> {
                showChargeDialog(activity, "7")
                action(view, 1024)
            }
            5003 -> {
                val errorMsg = output.errorMsg?:""
                // A blank server message is replaced by the built-in text before the dialog
                // activity starts.
                MaleLimitDialogActivity.Launcher(activity, if (errorMsg.isBlank()) "主动搭讪需先进行真人认证，认证后赚钱翻倍!" else errorMsg).start()
                action(view, 5003)
            }
            else -> {
                val errorMsg = output.errorMsg
                postToast(if (errorMsg.isBlank()) "服务异常，请再试试吧" else errorMsg)
                action(view, output.errorCode)
            }
        }
    }
}

fun showChargeDialog(activity: FragmentActivity, from: String, tips: String = "") {
    MessageChargeDialog(activity, tips).show()
}

// Relaunches the launcher activity after a delay and kills the current process
fun restartApp(context: Context) {
    // After two seconds on the computation scheduler, the launcher is started by class name;
    // NEW_TASK lets a non-activity context start it, and the process is killed only after
    // startActivity returns.
    RxExecutors.Computation.delay({
        val intent = Intent().apply {
            setClassName(context, "com.galleza.soulmatch.LauncherActivity")
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
        Process.killProcess(Process.myPid())
    }, 2000, TimeUnit.MILLISECONDS)
}
