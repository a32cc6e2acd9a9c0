/*
 * Keeps an in-memory list of visited pages and reports it as one " -> "-joined path string each
 * time a page is added or a fragment resumes. The app task registers activity lifecycle callbacks.
 * Each activity creation appends an entry and hooks the shared fragment callbacks into that
 * activity's fragment manager. Resuming an activity cuts the list back to its entry, and
 * destroying one removes it. Fragment callbacks write labels into the newest entry for their host
 * activity, and buildPathInfo flattens the list for the logger and PagePathTracker.sendPath.
 */
package com.galleza.windmoon

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import com.galleza.soulmatch.DateHolderFragment
import com.galleza.soulmatch.PagePathTracker
import com.galleza.soulmatch.UserInfoActivity
import com.galleza.soulmatch.UserInfoEditActivity
import com.galleza.soulmatch.UserInfoEditFragment
import com.galleza.soulmatch.UserInfoFragment
import com.galleza.soulmatch.discover.DiscoverFragment
import com.galleza.soulmatch.view.BottomBaseDialog
import com.galleza.soulmatch.view.SoulmatchWebViewDialog
import com.quavatro.ingkee.common.widget.webkit.InKeWebActivity
import com.quavatro.ingkee.mechanism.servicecenter.webservice.WebKitParam
import com.quavatro.tenon.login.ui.dialog.LoginDialogActivity
import com.gyf.immersionbar.SupportRequestBarManagerFragment

object PagePathTrackTask : AppComponent() {
    /**
     * One path entry. first is the page name and is fixed, second holds a fragment or H5 dialog
     * label, and third holds a bottom dialog name; both are "" when unset. As a data class,
     * equality compares all three fields, and List.remove matches on that.
     */
    data class MutableTriple<A, B, C>(
        val first: A,
        var second: B,
        var third: C
    ) {
        /**
         * Renders, for example, (MainActivity, HomeFragment, ) when third is empty.
         */
        override fun toString(): String {
            TraceLog.enter(18200)
            val string = "($first, $second, $third)"
            TraceLog.exit(18200)
            return string
        }
    }

    /**
     * Ordered oldest to newest, so the last entry is the current page.
     */
    private var pathList: MutableList<MutableTriple<String, String, String>> = mutableListOf()

    override fun onAppCreateTask() = run {
        TraceLog.enter(23361)
        // The task name is the canonical class name plus ":create". The lambda receives the
        // application and is flagged to run on the main thread; the cast throws if the argument is
        // not an Application.
        val info = TaskInfoFactory.create(
                PagePathTrackTask::class.java.canonicalName + ":create",
                runOnMainThread = true
        ) {
            registerLifecycleCallbacks(it as Application)
        }
        TraceLog.exit(23361)
        info
    }

    private fun registerLifecycleCallbacks(application: Application) {
        TraceLog.enter(23362)
        // Activities created before this registration never get an entry.
        application.registerActivityLifecycleCallbacks(ActivityPathCallbacks())
        TraceLog.exit(23362)
    }

    /**
     * 按 Activity 生命周期维护路径表
     */
    private class ActivityPathCallbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            TraceLog.enter(16572)
            registerFragmentCallbacks(activity)
            // Clearing before the append below makes the login activity the sole and first entry
            // of a fresh path.
            if (activity is LoginDialogActivity) {
                // 登录页面构建重开路由
                pathList.clear()
            }
            if (activity is InKeWebActivity) {
                // The cast throws if the extra is missing or has another type.
                val webKitParam =
                    activity.intent.getSerializableExtra("WEBKIT_PARAMS") as WebKitParam
                val webUrl = webKitParam.url
                // Web pages are keyed by the URL's last path segment; a URL ending in /detail?id=7
                // gives H5Page(detail).
                pathList.add(
                    MutableTriple("H5Page(${webUrl.extractPageName()})", "", "")
                )
            } else {
                // localClassName is the class name relative to the application's package.
                pathList.add(MutableTriple(activity.localClassName, "", ""))
            }
            // Dialog names held in third are left out of this report.
            reportPath(false)
            TraceLog.exit(16572)
        }

        override fun onActivityStarted(activity: Activity) {
            TraceLog.enter(16574)
            TraceLog.exit(16574)
        }

        override fun onActivityResumed(activity: Activity) {
            TraceLog.enter(16578)
            // 如果 activity 在类表中间，从那边截断路由表
            val currentIndex = pathList.indexOfLast { it.first == activity.localClassName }
            if(currentIndex >= 0) {
               // The tail is cleared in place through a subList view, so the list keeps its
               // identity. Entries after the last one whose name matches are dropped, so
               // resuming B in [A, B, C] leaves [A, B]. H5 entries are named "H5Page(...)", which
               // never equals localClassName, so resuming a web activity never truncates.
               pathList.subList(currentIndex + 1, pathList.size).clear()
            }
            TraceLog.exit(16578)
        }

        override fun onActivityPaused(activity: Activity) {
            TraceLog.enter(16579)
            TraceLog.exit(16579)
        }

        override fun onActivityStopped(activity: Activity) {
            TraceLog.enter(16581)
            TraceLog.exit(16581)
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            TraceLog.enter(16582)
            TraceLog.exit(16582)
        }

        override fun onActivityDestroyed(activity: Activity) {
            TraceLog.enter(16584)
            if(activity is InKeWebActivity) {
                val webKitParam =
                    activity.intent.getSerializableExtra("WEBKIT_PARAMS") as WebKitParam
                // The key is rebuilt from the same intent extra as in onActivityCreated, and
                // remove deletes only the earliest equal entry.
                pathList.remove(MutableTriple("H5Page(${webKitParam.url.extractPageName()})", "", ""))
            } else {
                pathList.remove(MutableTriple(activity.localClassName, "", ""))
            }
            // Detaches the shared fragmentCallbacks from this activity's manager only; other live
            // activities keep receiving fragment events.
            unregisterFragmentCallbacks(activity)
            TraceLog.exit(16584)
        }
    }

    /** Callers that reach this object as PageTracker.instance. */
    val instance: PagePathTrackTask get() = this

    /** The page on top of the path, or "" before any; events send it as the page they came from. */
    fun getCurrentView(): String = pathList.lastOrNull()?.first ?: ""

    /**
     * 这里特化添加下 CameraXActivity 路由
     */
    fun trackCameraXPage() {
        TraceLog.enter(23370)
        // Appended and reported like a created activity, without dialog names.
        pathList.add(MutableTriple("CameraXActivity", "", ""))
        reportPath(false)
        TraceLog.exit(23370)
    }

    /**
     * 这里特化添加下 TimelinePostContentActivity 路由
     */
    fun trackTimelinePostPage() {
        TraceLog.enter(23372)
        // Works like trackCameraXPage, for the timeline post page.
        pathList.add(MutableTriple("TimelinePostContentActivity", "", ""))
        reportPath(false)
        TraceLog.exit(23372)
    }

    /**
     * Fragment生命周期监听
     */
    private val fragmentCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentViewCreated(
            fm: FragmentManager,
            f: Fragment,
            v: View,
            savedInstanceState: Bundle?
        ) {
            TraceLog.enter(12513)
            TraceLog.exit(12513)
        }

        override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
            TraceLog.enter(12515)
            // Ignored fragments leave every entry untouched and trigger no report.
            if (isIgnoredFragment(f))  {
                TraceLog.exit(12515)
                return
            }
            // Fragments without a host activity are skipped. The target is the newest entry named
            // after the host. A web activity's entry is named H5Page(...), so it never matches;
            // target is then null and only the report runs.
            f.activity?.localClassName?.let { localClassName ->
                val target = pathList.lastOrNull { it.first == localClassName }
                // Bottom dialogs fill third, and only this branch reports with dialog names
                // included. The web dialog and plain fragments overwrite second, so the fragment
                // resumed last wins.
                if (f is BottomBaseDialog) {
                    // 需增加子标识
                    target?.third = f.javaClass.simpleName
                    reportPath(true)
                } else if (f is SoulmatchWebViewDialog) {
                    // 需增加子标识
                    target?.second = "H5Dialog(${f.pageUrl().extractPageName()})"
                    reportPath(false)
                } else {
                    target?.second = f.javaClass.simpleName
                    reportPath(false)
                }
            }
            TraceLog.exit(12515)
        }

        override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
            TraceLog.enter(12517)
            if (isIgnoredFragment(f)) {
                TraceLog.exit(12517)
                return
            }
            f.activity?.localClassName?.let { localClassName ->
                val target = pathList.lastOrNull { it.first == localClassName }
                // second is cleared only while it still names this fragment, so pausing an older
                // fragment after a newer one resumed keeps the newer label. A web dialog clears
                // second whatever it holds. Pausing sends no report.
                if (target?.second == f.javaClass.simpleName || f is SoulmatchWebViewDialog) {
                    target?.second = ""
                }
                if (f is BottomBaseDialog && target?.third == f.javaClass.simpleName) {
                    target?.third = ""
                }
            }
            TraceLog.exit(12517)
        }
    }

    /**
     * 不计入路径的 Fragment
     */
    private fun isIgnoredFragment(fragment: Fragment): Boolean {
        // ImmersionBar Fragment
        if (fragment is SupportRequestBarManagerFragment) return true
        if (fragment is NavHostFragment) return true
        if (fragment is DiscoverFragment) return true
        if (fragment is DateHolderFragment) return true
        // 跳过个人信息编辑记录
        if (fragment is UserInfoFragment) return true
        if (fragment is UserInfoEditFragment) return true
        return false
    }

    private fun isUserInfoPair(first: String, second: String): Boolean {
        // 跳过个人信息编辑记录
        TraceLog.enter(23368)
        // Compares simple class names while entries store localClassName, so the two agree only
        // when the activity sits directly in the application's package.
        return if (first == UserInfoActivity::class.java.simpleName && second == UserInfoEditActivity::class.java.simpleName) {
            TraceLog.exit(23368)
            true
        } else {
            TraceLog.exit(23368)
            false
        }
    }

    private fun registerFragmentCallbacks(activity: Activity) {
        TraceLog.enter(23363)
        if (activity is FragmentActivity) {
            // The true flag also delivers events for child fragments nested inside this activity's
            // fragments.
            activity.supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentCallbacks, true)
        }
        TraceLog.exit(23363)
    }

    private fun unregisterFragmentCallbacks(activity: Activity) {
        TraceLog.enter(23364)
        if (activity is FragmentActivity) {
            activity.supportFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentCallbacks)
        }
        TraceLog.exit(23364)
    }

    /**
     * 报告当前路径
     */
    private fun reportPath(pathWithFragment: Boolean) {
        TraceLog.enter(23375)
        // Dialog names are included only when pathWithFragment is true.
        val pathInfo = buildPathInfo(pathWithFragment)
        Logger.infoTagged("PathTrack", pathInfo)
        // The path is blank only when pathList is empty. It is logged even then, but sent only
        // when non-empty.
        if (pathInfo.isBlank()) {
            TraceLog.exit(23375)
            return
        }
        PagePathTracker.sendPath(pathInfo)
        TraceLog.exit(23375)
    }

    private fun buildPathInfo(pathWithDialog: Boolean): String {
        TraceLog.enter(23384)
        // For [A with second F, B with third D], this gives A -> F -> B without dialogs, and A ->
        // F -> B -> D with them.
        val pathInfo = buildString {
            pathList.forEachIndexed { index, mutableTriple ->
                append(mutableTriple.first)
                if (mutableTriple.second.isNotEmpty()) {
                    // The label is dropped when this entry is UserInfoActivity directly followed
                    // by UserInfoEditActivity. The last entry always shows its label.
                    if (index < pathList.size - 1) {
                        // 对 UserInfoActivity,UserInfoEditActivity特殊处理
                        if (!isUserInfoPair(mutableTriple.first, pathList[index + 1].first)) {
                            append(" -> ")
                            append(mutableTriple.second)
                        }
                    } else {
                        append(" -> ")
                        append(mutableTriple.second)
                    }
                }
                if (pathWithDialog && mutableTriple.third.isNotEmpty()) {
                    append(" -> ")
                    append(mutableTriple.third)
                }
                // The separator goes only between entries, so there is never a trailing arrow.
                if (index < pathList.size - 1) {
                    append(" -> ")
                }
            }
        }
        TraceLog.exit(23384)
        return pathInfo
    }

    private fun String.extractPageName(): String {
        TraceLog.enter(23385)
        val lastSlashIndex = lastIndexOf("/")
        val lastQuestionMarkIndex = lastIndexOf("?")
        // Needs both markers, with the last ? after the last /. For example, a/b?x=1 gives b. A
        // URL without ?, or with a / inside the query, gives "".
        val extractPageName =  if (lastSlashIndex != -1 && lastQuestionMarkIndex != -1 && lastQuestionMarkIndex > lastSlashIndex) {
            substring(lastSlashIndex + 1, lastQuestionMarkIndex)
        } else {
            ""
        }
        TraceLog.exit(23385)
        return extractPageName
    }
}
