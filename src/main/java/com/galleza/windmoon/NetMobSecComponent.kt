/*
 * Wires the WatchMan device-security library into the app's component lifecycle and hands out its
 * tokens as RxJava observables. The create task initialises WatchMan, and WatchMan's init callback
 * prepares TokenPool. The ready task starts WatchMan, and runs init itself first if the create
 * task has not set its flag. Ready and login fetch the anti-cheat switch while it is unfetched,
 * and logout clears that flag. getToken reads the companion's shared switch state to decide
 * between an immediate empty string and a real token request.
 */
package com.galleza.windmoon

import android.app.Application
import android.content.Context
import com.netease.mobsec.InitCallback
import com.netease.mobsec.WatchMan
import com.netease.mobsec.WatchManConf
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action0
import rx.functions.Action1
import rx.functions.Func1
import rx.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class NetMobSecComponent : AppComponent() {

    companion object TokenProvider {
        // Set from the anti-cheat switch response; tokens are only requested when it is on.
        private var switchEnabled = false
        // Whether the anti-cheat switch has been fetched for the current session.
        private var tokenFetched = false

        /**
         * Emits the token that TokenPool passes to its callback, then completes. If the callback
         * never fires, the stream stays open until the timeout in createTokenObservable ends it.
         */
        private val TokenOnSubscribe = object : Observable.OnSubscribe<String> {
            override fun call(subscriber: Subscriber<in String>) {
                MethodTracer.enter(8738)
                requestToken(subscriber)
                MethodTracer.exit(8738)
            }

            private fun requestToken(subscriber: Subscriber<in String>) {
                MethodTracer.enter(8740)
                TokenPool.getToken { token ->
                    MethodTracer.enter(8765)
                    subscriber.onNext(token)
                    subscriber.onCompleted()
                    MethodTracer.exit(8765)
                }
                MethodTracer.exit(8740)
            }
        }

        /**
         * Senior collection is switched on when a token request is subscribed and switched off
         * again when the request ends.
         */
        private val SeniorCollectEnabler = object : Action0 {
            override fun call() {
                MethodTracer.enter(8694)
                WatchMan.setSeniorCollectStatus(true)
                MethodTracer.exit(8694)
            }
        }

        private val SeniorCollectDisabler = object : Action0 {
            override fun call() {
                MethodTracer.enter(8489)
                WatchMan.setSeniorCollectStatus(false)
                MethodTracer.exit(8489)
            }
        }

        private val TokenErrorLogger = object : Action1<Throwable> {
            override fun call(throwable: Throwable) {
                MethodTracer.enter(8687)
                logError(throwable)
                MethodTracer.exit(8687)
            }

            private fun logError(throwable: Throwable) {
                MethodTracer.enter(8689)
                AppLog.logTagged("NetMobSecWatchMan", throwable.message)
                MethodTracer.exit(8689)
            }
        }

        /**
         * Used by onErrorReturn, so any failure, the timeout included, reaches subscribers as an
         * empty string instead of an error.
         */
        private val EmptyOnError = object : Func1<Throwable, String> {
            override fun call(throwable: Throwable): String {
                MethodTracer.enter(8793)
                val result = emptyOnError(throwable)
                MethodTracer.exit(8793)
                return result
            }

            private fun emptyOnError(throwable: Throwable): String {
                return ""
            }
        }

        fun createTokenObservable(): Observable<String> {
            MethodTracer.enter(8662)
            // The order of this chain matters. doOnError sits above timeout, so it logs only
            // errors from the token request and never the timeout. doOnTerminate sits below
            // timeout, so collection is disabled after completion, error or timeout alike; on a
            // normal completion the disabler also runs from doOnCompleted. For example, if
            // TokenPool has not answered after 3000 ms, timeout fails the stream, doOnTerminate
            // disables collection, and onErrorReturn emits an empty string on the main thread.
            val observable = Observable.create(TokenOnSubscribe)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(SeniorCollectEnabler)
                .doOnCompleted(SeniorCollectDisabler)
                .doOnError(TokenErrorLogger)
                .timeout(3000, TimeUnit.MILLISECONDS)
                .doOnTerminate(SeniorCollectDisabler)
                .onErrorReturn(EmptyOnError)
                .observeOn(AndroidSchedulers.mainThread())
            MethodTracer.exit(8662)
            return observable
        }

        fun getToken(): Observable<String> {
            MethodTracer.enter(8664)
            // switchEnabled stays false until launchSwitchFetch succeeds with a switch value of 1.
            // Until then no token request is made.
            val observable = if (switchEnabled) {
                createTokenObservable()
            } else {
                Observable.just("")
            }
            MethodTracer.exit(8664)
            return observable
        }
    }

    override fun onAppCreateTask(): ComponentTask<Unit> {
        MethodTracer.enter(9385)
        // watchManInitialized is set as soon as initAction returns, before WatchMan's init
        // callback has reported any result.
        val task = SimpleComponentTask.create(
            name = "${NetMobSecComponent::class.java.canonicalName}:create",
            abortOnCancel = true,
            configure = { context ->
                initAction(context)
                watchManInitialized = true
            }
        )
        MethodTracer.exit(9385)
        return task
    }

    override fun onAppReadyTask(): ComponentTask<Unit> {
        MethodTracer.enter(9386)
        val task = SimpleComponentTask.create(
            name = "${NetMobSecComponent::class.java.canonicalName}:ready",
            scope = listOf(
                FirstReadyDependency::class.java,
                SecondReadyDependency::class.java
            ),
            abortOnCancel = true,
            configure = { context ->
                MethodTracer.enter(8552)
                if (!tokenFetched) {
                    // A failed fetch leaves tokenFetched false, so the next ready or login task
                    // tries again.
                    launchSwitchFetch()
                }
                if (!watchManInitialized) {
                    // Covers the case where the create task did not finish initialising WatchMan,
                    // so init runs here before TokenPool.startWatchMan().
                    initAction(context)
                }
                TokenPool.startWatchMan()
                MethodTracer.exit(8552)
            }
        )
        MethodTracer.exit(9386)
        return task
    }

    override fun onLogoutTask(): ComponentTask<Unit> {
        MethodTracer.enter(9388)
        // Clearing tokenFetched makes the next login fetch the switch again. switchEnabled keeps
        // its old value until that fetch succeeds.
        val task = SimpleComponentTask.create(
            name = "${NetMobSecComponent::class.java.canonicalName}:logout",
            abortOnCancel = true,
            configure = {
                MethodTracer.enter(8673)
                tokenFetched = false
                MethodTracer.exit(8673)
            }
        )
        MethodTracer.exit(9388)
        return task
    }

    override fun onLoginTask(): ComponentTask<Unit> {
        MethodTracer.enter(9389)
        val task = SimpleComponentTask.create(
            name = "${NetMobSecComponent::class.java.canonicalName}:login",
            scope = listOf(LoginDependency::class.java),
            abortOnCancel = true,
            configure = {
                MethodTracer.enter(8783)
                if (!tokenFetched) {
                    launchSwitchFetch()
                }
                MethodTracer.exit(8783)
            }
        )
        MethodTracer.exit(9389)
        return task
    }

    /**
     * This is an instance flag, written by the create task and read by the ready task.
     */
    private var watchManInitialized = false

    /**
     * Logs the init code and message, then calls TokenPool.initToken whatever the code is.
     */
    private object WatchManInitCallback : InitCallback {
        override fun onResult(code: Int, msg: String?) {
            MethodTracer.enter(8631)
            AppLog.log("NetMobSecComponent.onAppCreate() WatchMan.initResult:code=$code msg=$msg")
            TokenPool.initToken()
            MethodTracer.exit(8631)
        }
    }

    /**
     * The context must be an Application, because it is cast before WatchMan.init. APK collection
     * is turned on and sensor collection is turned off.
     */
    private val initAction: (Context) -> Unit = { context ->
        MethodTracer.enter(8642)
        val conf = WatchManConf()
        conf.setCollectApk(true)
        conf.setCollectSensor(false)
        WatchMan.init(context as Application, "YOUR_PRODUCT_ID", conf, WatchManInitCallback)
        MethodTracer.exit(8642)
    }

    /**
     * On success, the switch is on only when the payload is non-null and its switch field is
     * exactly 1. For example, a switch of 0 or a null payload leaves getToken returning an empty
     * string. tokenFetched becomes true only on success.
     */
    private fun launchSwitchFetch() {
        MethodTracer.enter(9390)
        TaskLauncher.launch(
            tag = AntiCheatApi::class.java,
            action = {
                antiCheatSwitch()
            },
            onSuccess = { output ->
                MethodTracer.enter(8690)
                val payload = output.getData()
                switchEnabled = payload != null && payload.switch == 1
                tokenFetched = true
                MethodTracer.exit(8690)
            }
        )
        MethodTracer.exit(9390)
    }
}
