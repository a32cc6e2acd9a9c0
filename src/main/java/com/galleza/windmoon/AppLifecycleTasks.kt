/*
 * Wires the app's create, ready, login and logout hooks to one flag, initialized, which records
 * whether the chat service's repositories have their loaders installed. Each hook returns a
 * LambdaTask named from this object's canonical name plus a suffix. Create initialises
 * RepositoryContext, then sets up repositories only for a logged-in user. Login attempts setup,
 * logout releases ServiceManager and clears the flag, and ready touches the service binder only
 * when set up. onEnterHomePage retries a setup that has not happened yet, and the do routines are
 * @Synchronized on this object so setup and teardown do not interleave.
 */
package com.galleza.windmoon

import android.app.Application
import android.content.Context
import com.galleza.soulmatch.repository.user.strategy.UserModelStrategy

object AppLifecycleTasks : LancetBase() {

    /**
     * 标记当前Repository是否完成了初始化
     */
    private var initialized = false

    override fun onAppCreateTask(): Task<Unit> {
        VivaTracer.enter(21188)
        // initServices runs before doAppCreate, so RepositoryContext is ready before any
        // repository setup; the context must be an Application or the cast throws.
        val appOnCreateTask = LambdaTask.create("${AppLifecycleTasks::class.java.canonicalName}:create", null, false, false, true, fun(context: Context) {
            VivaTracer.enter(21444)
            initServices(context)
            doAppCreate(context as Application)
            VivaTracer.exit(21444)
        })
        VivaTracer.exit(21188)
        return appOnCreateTask
    }

    override fun onAppReadyTask(): Task<Unit> {
        VivaTracer.enter(21191)
        val appOnReadyTask = LambdaTask.create("${AppLifecycleTasks::class.java.canonicalName}:ready",
                listOf(CoreLogTask::class.java, PatchTas::class.java)) {
            VivaTracer.enter(22411)
            reconnectIfInitialized()
            VivaTracer.exit(22411)
        }
        VivaTracer.exit(21191)
        return appOnReadyTask
    }

    override fun onLoginTask(): Task<Unit> {
        VivaTracer.enter(21193)
        val loginTask = LambdaTask.create("${AppLifecycleTasks::class.java.canonicalName}:login",
                listOf(ApmEnvTask::class.java), true) {
            VivaTracer.enter(21450)
            doLogin()
            VivaTracer.exit(21450)
        }
        VivaTracer.exit(21193)
        return loginTask
    }

    override fun onLogoutTask(): Task<Unit> {
        VivaTracer.enter(21196)
        val logoutTask = LambdaTask.create("${AppLifecycleTasks::class.java.canonicalName}:logout",
                listOf(CommentAppLifecycle::class.java), true) {
            VivaTracer.enter(22414)
            doLogout()
            VivaTracer.exit(22414)
        }
        VivaTracer.exit(21196)
        return logoutTask
    }

    private fun initServices(context: Context) {
        VivaTracer.enter(21197)
        RepositoryContext.init(context)
        VivaTracer.exit(21197)
    }

    @Synchronized
    private fun doAppCreate(application: Application) {
        VivaTracer.enter(21202)
        sLogger.log(LogFormatter.format("onAppCreate:$initialized, ${UserManager.getInstance().getUid()}"))
        // A logged-out start leaves initialized false until doLogin or onEnterHomePage performs
        // the setup.
        if (UserManager.getInstance().isLoggedIn()) {
            doRepositoryInit()
        }
        VivaTracer.exit(21202)
    }

    @Synchronized
    private fun doLogout() {
        VivaTracer.enter(21204)
        sLogger.log(LogFormatter.format("onLogout:$initialized"))
        // Teardown runs even when initialized is already false; clearing the flag lets the next
        // login install the loaders again.
        doRepositoryDeinit()
        VivaTracer.exit(21204)
    }

    @Synchronized
    private fun doLogin() {
        VivaTracer.enter(21206)
        sLogger.log(LogFormatter.format("onLogin:$initialized, ${UserManager.getInstance().getUid()}"))
        // A repeated login is a no-op here because of the guard, and asBinder is reached only once
        // setup has completed.
        doRepositoryInit()
        if (initialized) {
            ServiceManager.getService().asBinder()
        }
        VivaTracer.exit(21206)
    }

    @Synchronized
    private fun doRepositoryInit() {
        VivaTracer.enter(21214)
        sLogger.log(LogFormatter.format("doRepositoryInit:$initialized, ${UserManager.getInstance().getUid()}"))
        // The guard makes setup happen once per login/logout cycle.
        if (!initialized) {
            // Each loader wraps the matching repository or cache taken from this same repositories
            // object; the user-model strategy receives the whole object.
            ServiceManager.getService().getRepositories().also { chat ->
                chat.setUserModelRepoLoader(UserModelStrategy(chat))
                chat.setOnlineRepoLoader(OnlineStatusLoader(chat.getOnlineRepository()))
                chat.setCardRepoLoader(UserCardLoader(chat.getCardRepo()))
                chat.setPhotoRepoLoader(PhotoLoader(chat.getPhotoRepository()))
                chat.setLevelRepoLoader(UserLevelLoader(chat.getLevelRepository()))
                chat.setSocialRepoLoader(UserSocialLoader(chat.getSocialRepository()))
                chat.setTimelineRepoLoader(UserTimelineLoader(chat.getTimelineRepository()))
                chat.setCavalierRepoLoader(CavalierObserver(chat.getCavalierRepository()))
                chat.setShowExtraRepoLoader(UserListShowExtraLoader(chat.getShowExtraCache()))
            }
            FamilyModelGlue.getRepository().initStore()
            // The flag is set only after every loader and the family store have been set up; if
            // any step throws, it stays false and the next call redoes the whole sequence.
            initialized = true
        }
        VivaTracer.exit(21214)
    }

    @Synchronized
    private fun doRepositoryDeinit() {
        VivaTracer.enter(21215)
        sLogger.log(LogFormatter.format("doRepositoryDeinit:$initialized"))
        ServiceManager.release()
        initialized = false
        VivaTracer.exit(21215)
    }

    private fun reconnectIfInitialized() {
        VivaTracer.enter(21216)
        if (initialized) {
            // Nothing happens before setup, because without the flag there is no configured
            // service to reach.
            ServiceManager.getService().asBinder()
        }
        VivaTracer.exit(21216)
    }

    /**
     * 打开首页的时候判 repo是否为初始化,
     * 若有,本次重连，重新初始化repo
     */
    fun onEnterHomePage() {
        VivaTracer.enter(21218)
        sLogger.log(LogFormatter.format("onEnterHomePage:$initialized, ${UserManager.getInstance().getUid()}"))
        if (!initialized) {
            // A failure is logged and swallowed, leaving initialized false so the next home-page
            // entry retries.
            try {
                doRepositoryInit()
            } catch (e: Exception) {
                sLogger.log(LogFormatter.format("reInitRepository Fail"))
            }
        }
        VivaTracer.exit(21218)
    }
}
