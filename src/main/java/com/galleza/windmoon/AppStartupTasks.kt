/*
 * Connects the app to its connection service at startup and attaches account-scoped event
 * handlers. Four factories each return a named Task with its dependency list: the permission and
 * ready tasks call checkLogin on an Rx computation worker, login connects the current uid, and
 * logout disconnects. checkLogin, connectAccount and disconnect all lock on this instance.
 * connectAccount first clears and then re-registers the handlers in pendingTasks, so only one set
 * is live for an account.
 */
package com.galleza.windmoon

import android.app.Application
import androidx.fragment.app.FragmentActivity
import com.galleza.soulmatch.link.VideoLinkOne2OneActivity
import com.galleza.soulmatch.repository.entity.UserIntimacyEntity
import com.galleza.soulmatch.update.AppUpdateUtils
import com.galleza.soulmatch.view.SystemRewardDialog
import com.galleza.soulmatch.view.UserLevelUpdateDialog
import com.quavatro.ingkee.conn.config.ConnConfigManager
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CompletableDeferred
import rx.schedulers.Schedulers

class AppStartupTasks : AppTaskProvider() {
    /**
     * Live handlers for the current account; they are added and removed only from inside the
     * synchronized connectAccount and disconnect.
     */
    private val pendingTasks = mutableListOf<EventHandler>()

    companion object {
        // Shared by all instances and never reset here, so checkLogin connects at most once per
        // process; later reconnects depend on onLoginTask.
        private val initialized = AtomicBoolean(false)
    }

    override fun onAppPermissionGrantedTask(): Task<Unit> {
        return TaskInfoFactory.create(AppStartupTasks::class.java.canonicalName + ":permission", listOf(PermissionTask::class.java)) {
            // Only schedules the check, so the task body returns without waiting for a connection.
            Schedulers.computation().createWorker().schedule {
                checkLogin()
            }
        }
    }

    override fun onAppReadyTask(): Task<Unit> {
        return TaskInfoFactory.create(
            AppStartupTasks::class.java.canonicalName + ":ready",
            listOf(ConnInitializeTask::class.java, AppReadyDependencyTask::class.java)
        ) {
            ConnConfigManager.schedulePeriodicRefresh()
            Logger.info("ConnAdapter.init")

            // The task argument is cast to Application; any other type throws ClassCastException
            // here.
            ConnectionManager.start(it as Application, AppConstants.appId, NetworkConfig.getBaseDnsConfigUrl())
            // Both the permission and ready tasks reach checkLogin; when the uid is already
            // positive, the second call finds the flag set and does nothing.
            Schedulers.computation().createWorker().schedule {
                checkLogin()
            }
        }
    }

    override fun onLoginTask(): Task<Unit> {
        return TaskInfoFactory.create(AppStartupTasks::class.java.canonicalName + ":login", listOf(RevertLoginTask::class.java)) {
            // This path bypasses the initialized flag, so every login runs connectAccount again.
            connectAccount(UserManager.getInstance().getUid())
        }
    }

    override fun onLogoutTask(): Task<Unit> {
        return TaskInfoFactory.create(AppStartupTasks::class.java.canonicalName + ":logout", listOf(LogoutTask::class.java), true) {
            disconnect()
        }
    }

    private fun checkLogin() = synchronized(this) {
        val current = with(UserManager.getInstance()) { uid }
        // Short-circuit order matters: with uid 0 the flag is left false, so a later call can
        // still connect once a user exists.
        if (current > 0 && initialized.compareAndSet(false, true)) {
            connectAccount(current)
        }
    }

    private fun connectAccount(uid: Int) = synchronized(this) {
        val userSession = ConnectionManager.getInstance().config.connection?.userSession
        // Drop the old connection only when it belongs to another user
        if (userSession != null && userSession.uid != uid) {
            // Example: session uid 7 and new uid 9 cause a disconnect and reset first; with the
            // same uid the existing connection is kept.
            disconnect()
        }
        try {
            // Failures while reading or printing the config are swallowed so they cannot stop the
            // account from being set.
            Logger.info("ConnectionComponent.getConfig()${ConnectionManager.getInstance().config}")
        } catch (e: Exception) {
            AppConstants.logError()
        }
        ConnectionManager.setAccountId(uid)
        // Clearing first avoids duplicate handlers when connectAccount runs twice, such as from
        // checkLogin and then onLoginTask.
        clearPendingTasks()
        registerTasks()
        Unit
    }

    /**
     * The lock is reentrant, so connectAccount can call this while already holding it.
     */
    private fun disconnect() = synchronized(this) {
        clearPendingTasks()
        ConnectionManager.reset()
    }

    private fun registerTasks() {
        pendingTasks += IntimacyChangeHandler { targetId, intimacy, value, dayIntimacy, showGuardianButton ->
            val intimacyDao = UserDataRepository.getInstance().getSocialRepository().getIntimacyStore()
            val entity = UserIntimacyEntity().apply {
                // The uid is read when the event fires, not taken from the uid passed to
                // connectAccount.
                this.uid = UserManager.getInstance().uid
                this.targetId = targetId
                this.intimacy = intimacy
                this.intimacyIncrease = dayIntimacy
                this.value = value
                this.showGuardianButton = showGuardianButton
            }
            intimacyDao.save(entity)
        }

        pendingTasks += SystemRewardEvent { bean ->
            Logger.info("system reward show".formatLogMessage())
            val activity = ActivityTracker.currentActivity
            if (activity != null) {
                // The dialog is queued at priority 5 and built on the activity the queue supplies
                // when it runs.
                DialogQueue.enqueue(PrioritizedTask(5) { topActivity, _ ->
                    CompletableDeferred(SystemRewardDialog(topActivity, bean))
                })
            } else {
                // With no current activity, this waits once for a home activity; if that weak
                // reference is already cleared, the reward dialog is dropped.
                ActivityTracker.homeActivityRef.observeNonNullOnce { ref ->
                    Logger.info("system reward show after home started".formatLogMessage())
                    ref.get()?.let { activity ->
                        DialogQueue.enqueue(PrioritizedTask(5) { _, _ ->
                            CompletableDeferred(SystemRewardDialog(activity, bean))
                        })
                    }
                }
            }
        }

        pendingTasks += UserRichLevelChangeHandler { bean ->
            Logger.info("user rich show".formatLogMessage())
            // The event is only shown while the link is idle and no one-to-one video link is
            // active; otherwise it is discarded, not deferred.
            if (LinkStateMonitor.instance.isIdle && !VideoLinkOne2OneActivity.isLinking) {
                val activity = ActivityTracker.currentActivity
                if (activity != null) {
                    // This cast throws if the current activity is not a FragmentActivity.
                    UserLevelUpdateDialog(activity as FragmentActivity, bean).show()
                } else {
                    ActivityTracker.homeActivityRef.observeNonNullOnce { ref ->
                        Logger.info("user rich show after home started".formatLogMessage())
                        ref.get()?.let { activity -> UserLevelUpdateDialog(activity, bean).show() }
                    }
                }
            }
        }

        pendingTasks += CharmLevelChange { bean ->
            Logger.info("charm level show".formatLogMessage())
            if (LinkStateMonitor.instance.isIdle && !VideoLinkOne2OneActivity.isLinking) {
                val activity = ActivityTracker.currentActivity
                if (activity != null) {
                    UserLevelUpdateDialog(activity as FragmentActivity, bean).show()
                } else {
                    ActivityTracker.homeActivityRef.observeNonNullOnce { ref ->
                        Logger.info("charm level show after home started".formatLogMessage())
                        ref.get()?.let { activity -> UserLevelUpdateDialog(activity, bean).show() }
                    }
                }
            }
        }

        pendingTasks += AppUpdateEvent { bean ->
            Logger.info("app update show".formatLogMessage())
            if (LinkStateMonitor.instance.isIdle && !VideoLinkOne2OneActivity.isLinking) {
                val activity = ActivityTracker.currentActivity
                if (activity != null) {
                    // There is no home-activity fallback here: a null activity or null data means
                    // no prompt.
                    bean.data?.let { data ->
                        AppUpdateUtils.showUpdatePrompt(activity, data)
                    }
                }
            }
        }
    }

    private fun clearPendingTasks() {
        // Each handler is unregistered before the list forgets it, so none keeps receiving events.
        pendingTasks.forEach {
            it.unregister()
        }
        pendingTasks.clear()
    }
}
