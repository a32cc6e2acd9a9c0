/*
 * Runs app update checks through UpdateSdk and keeps a "has update" flag that is stored in
 * preferences and published through LiveData. `init` sets up the SDK once with an OkHttp-based
 * requester, a JSON parser, an error listener and a result handler. The two check methods call
 * `init` first if it has not run, and then start a build with a "scene" parameter. The response
 * travels from `UpdateRequester` to the main thread, where `UpdateParser` turns it into an
 * `AppUpdateEntity` that a prompter acts on. `showUpdatePrompt` builds the same entity from
 * `UpdateData` the caller already holds, so no request is made.
 */
package com.galleza.soulmatch.update

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper

import com.galleza.common.appupdate.entity.PromptEntity
import com.galleza.common.appupdate.entity.UpdateEntity
import com.galleza.common.appupdate.entity.UpdateError
import com.galleza.soulmatch.update.entity.AppUpdateEntity
import com.galleza.soulmatch.update.entity.UpdateData
import com.galleza.soulmatch.update.entity.UpdateResult
import com.galleza.windmoon.ActionReporter
import com.galleza.windmoon.setDuration
import com.galleza.windmoon.BaseUpdateProxy
import com.galleza.windmoon.DownloadCallback
import com.galleza.windmoon.IUpdateParser
import com.galleza.windmoon.IUpdateProxy
import com.galleza.windmoon.JsonUtils
import com.galleza.windmoon.KLog
import com.galleza.windmoon.LogFormatter
import com.galleza.windmoon.OkHttpClientManager
import com.galleza.windmoon.OnUpdateErrorListener
import com.galleza.windmoon.ParseCallback
import com.galleza.windmoon.PreferenceStore as PreferenceStores
import com.galleza.windmoon.PreferenceStore.BooleanStore
import com.galleza.windmoon.ReportCallback
import com.galleza.windmoon.RequestHttpService
import com.galleza.windmoon.StateLiveData
import com.galleza.windmoon.launchMain
import com.galleza.windmoon.ToastUtils
import com.galleza.windmoon.UpdateHttpService
import com.galleza.windmoon.UpdateNotifier
import com.galleza.windmoon.UpdatePromptDialog
import com.galleza.windmoon.UpdatePrompter
import com.galleza.windmoon.UpdateResultHandler
import com.galleza.windmoon.UpdateSdk
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.VersionChecker
import com.quavatro.ingkee.mechanism.config.InkeConfig

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import okhttp3.Response

import org.json.JSONObject

object AppUpdateUtils {
    /**
     * The key joins the uid and the client version, so each user and app version gets its own
     * flag. The key is computed on first access, and the initializer of `hasUpdate` below triggers
     * that access as soon as the object is touched.
     */
    private val hasUpdateStore: BooleanStore by lazy {
        val key = "has_update_" + UserManager.ins().getUid() + "_" + InkeConfig.getClientVersion()
        KLog.debug(LogFormatter.formatLogMessage("key:" + key))
        val sp = PreferenceStores.booleanStore(key, false)
        sp
    }
    /**
     * Set by `init`. The check methods read it so the SDK is configured on first use even when
     * `init` was never called.
     */
    private var isInitialized = false
    /**
     * Gets a value only when `updateHasUpdate` changes the flag.
     */
    val hasUpdateLiveData = StateLiveData<Boolean>()

    /**
     * In-memory copy of the stored flag, read once when the object is initialized.
     * `updateHasUpdate` compares against it to skip writes that would change nothing.
     */
    private var hasUpdate: Boolean = hasUpdateStore.getValue()

    /**
     * Every later check shares the requester, parser, error listener and result handler registered
     * here.
     */
    fun init(app: Application) {
        isInitialized = true
        UpdateSdk.config().debug(false)
                .setOption(true)
                .useGet(true)
                .autoMode(true)
                .httpService(RequestHttpService(UpdateRequester()))
                .parser(UpdateParser())
                .errorListener(UpdateErrorListener(app))
                .resultHandler(UpdateResultHandler())
                .init(app)
    }

    /**
     * A blank url returns before initialization and sends no request. The cast assumes the
     * context's application context is an `Application`.
     */
    fun checkNewVersion(context: Context, from: String, url: String) {
        if (url.isBlank()) {
            return
        }
        if (!isInitialized) {
            init(context.applicationContext as Application)
        }
        // The "scene" value reaches `UpdateRequester` as a query parameter, alongside the common
        // parameters.
        UpdateSdk.newBuild(context)
                .param("scene", from)
                .prompter(UpdatePromptDialog(from) {
                    KLog.debug(LogFormatter.formatLogMessage("check:$from, ${it.isHasUpdate()}"))
                    // 手动检测更新，不变更 hasUpdate 状态
                    if ("launcher" == from && it.isHasUpdate()) {
                        updateHasUpdate(true)
                    }
                })
                .updateUrl(url)
                .notifier(UpdateNotifier)
                .update()
    }

    /**
     * Works like `checkNewVersion`, but the scene is fixed to "setting" and no notifier is set.
     * The result is only passed to `function`; when `function` is null, the result is only logged.
     */
    fun checkUpdateWithCallback(
        context: Context,
        url: String,
        function: ((UpdateEntity) -> Unit)?
    ) {
        if (url.isBlank()) {
            return
        }
        if (!isInitialized) {
            init(context.applicationContext as Application)
        }
        UpdateSdk.newBuild(context)
                .param("scene", "setting")
                .prompter(UpdateProxy.UpdatePromptCallback(function))
                .updateUrl(url)
                .update()
    }

    /**
     * Example: when `hasUpdate` is true and `value` is true, the method returns without posting or
     * writing. Otherwise it posts to LiveData, writes the store, and then updates the field.
     */
    fun updateHasUpdate(value: Boolean) {
        KLog.debug(LogFormatter.formatLogMessage("set:$hasUpdate, $value"))
        if (hasUpdate == value) {
            return
        }
        hasUpdateLiveData.postValue(value)
        hasUpdateStore.setValue(value)
        KLog.debug(LogFormatter.formatLogMessage("store:${hasUpdateStore.getValue()}"))
        hasUpdate = value
    }

    /**
     * Builds a report with the event name nested under "b", the uid, "-1" for `liveid` and `rid`,
     * and the common atom parameters. The callback only logs the outcome.
     */
    fun sendUpdateCheck() {
        val json = JSONObject()
        json.put(
            "b", JSONObject().put(
                "ev", "update.check"
            )
        )
        json.put("userid", UserManager.ins().getUid())
        json.put("liveid", "-1")
        json.put("rid", "-1")
        val atomJson = setDuration.getInstance().getHttpParams()
        json.put("atom", atomJson.getJsonObj())
        ActionReporter.report(json, UpdateSendCallback())
    }

    /**
     * Because `from` is "launcher-con" and not "launcher", the check inside the prompter never
     * sets `hasUpdate` here.
     */
    fun showUpdatePrompt(activity: Activity, data: UpdateData) {
        KLog.debug("showUpdatePrompt, data = $data")
        val from = "launcher-con"
        val prompter = UpdatePromptDialog(from) {
            KLog.debug(LogFormatter.formatLogMessage("check:$from, ${it.isHasUpdate()}"))
            // 手动检测更新，不变更 hasUpdate 状态
            if ("launcher" == from && it.isHasUpdate()) {
                updateHasUpdate(true)
            }
        }
        val appEntity = AppUpdateEntity(
            data.title, data.cancelText, data.okText,
            data.noVersionPrompt, data.updateId
        )
        // `isForce` equal to 1 means a forced update; any other value does not force one. Whether
        // an update exists is decided by `VersionChecker` from the data.
        appEntity.setHasUpdate(VersionChecker.hasNewVersion(data))
        appEntity.setForce(data.isForce == 1)
        appEntity.setVersionName(data.version)
        appEntity.setDownloadUrl(data.apkUrl)
        appEntity.setMd5(data.md5)
        appEntity.setSize(data.apkTotalSize.toLong())
        appEntity.setUpdateContent(data.content)
        // Supplies the activity as context, and its `show` starts the download through
        // `UpdateNotifier`.
        val k = UpdateProxy(activity)
        // The prompter is called inside `launchMain`, so it can be invoked from any thread.
        launchMain {
            prompter.onUpdatePrompt(appEntity, k, PromptEntity())
        }
    }

    /**
     * Proxy for prompts shown outside an SDK check, so most callbacks do nothing. `parseJson`
     * returns an empty `UpdateEntity`, and `isAutoCheck` is false.
     */
    class UpdateProxy(private val activity: Activity) : BaseUpdateProxy() {

        override fun getContext(): Context {
            return activity
        }

        override fun createPopup(): UpdateHttpService {
            return RequestHttpService(UpdateRequester())
        }

        override fun findNewVersion(updateEntity: UpdateEntity, updateProxy: IUpdateProxy) {
        }

        override fun parseJson(json: String): UpdateEntity {
            KLog.debug("parseJson, fake UpdateEntity")
            return UpdateEntity()
        }

        override fun isAutoCheck(): Boolean {
            return false
        }

        override fun parseJsonAsync(json: String, title: ParseCallback?) {
        }

        override fun show(updateEntity: UpdateEntity, popup: DownloadCallback?) {
            UpdateNotifier.startDownloadTask(updateEntity, popup)
        }

        override fun onDismiss() {
        }

        /**
         * Shows no dialog; it hands the checked entity to `function`, or drops it when `function`
         * is null.
         */
        class UpdatePromptCallback(private val function: ((UpdateEntity) -> Unit)?) : UpdatePrompter {
            override fun onUpdatePrompt(
                updateEntity: UpdateEntity,
                proxy: IUpdateProxy,
                promptEntity: PromptEntity
            ) {
                KLog.debug(LogFormatter.formatLogMessage("checkOnly:" + updateEntity.isHasUpdate()))
                function?.invoke(updateEntity)
            }
        }

        override fun onCheckFinished() {
        }
    }

    /**
     * `isPost` is not read, so every request is a GET with the data in the query. For example,
     * params {scene=setting} add scene=setting, then each non-null common parameter is appended.
     */
    class UpdateRequester : RequestHttpService.RequestSender {
        @SuppressLint("CheckResult")
        override fun send(
            isPost: Boolean,
            url: String,
            params: Map<String, Any>,
            callBack: UpdateHttpService.RequestCallback,
        ) {
            val client = OkHttpClientManager.getClient()
            // OkHttp's `toHttpUrl` throws `IllegalArgumentException` on a malformed url, and that
            // exception reaches the caller of `send`.
            val urlBuilder = url.toHttpUrl()
                .newBuilder()
            params.entries.forEach { entry ->
                urlBuilder.addQueryParameter(entry.key, entry.value.toString())
            }
            val commonParams = setDuration.getInstance().getParamMap()
            for ((key, value) in commonParams) {
                if (null != value) {
                    urlBuilder.addQueryParameter(key, value.toString())
                }
            }
            val httpUrl = urlBuilder.build()
            val request = Request.Builder()
                    .url(httpUrl)
                    .build()
            val call = client.newCall(request)
            KLog.info("App Update 请求：$url \n 参数：$params")
            // `enqueue` returns at once. OkHttp calls the callback on its own thread, which is why
            // `RequestCallback2` posts back to the main looper.
            call.enqueue(RequestCallback2(callBack))
        }

        /**
         * Moves both outcomes onto the main thread, so the SDK callback always runs there.
         */
        internal class RequestCallback2(private val callBack: UpdateHttpService.RequestCallback) : Callback {
            override fun onFailure(call: Call, throwable: IOException) {
                KLog.info("App Update onFailure：$throwable")

                Handler(Looper.getMainLooper()).post { callBack.onError(throwable) }
            }

            override fun onResponse(call: Call, response: Response) {
                // Stays null when the response has no body, and `onSuccess` then receives null.
                // The HTTP status code is not checked.
                var httpResult: String? = null
                val responseBody = response.body
                if (responseBody != null) {
                    // OkHttp's `string()` reads the whole body and closes it.
                    httpResult = responseBody.string()
                }
                KLog.info("App Update onResponse：$httpResult")
                val content = httpResult

                Handler(Looper.getMainLooper()).post { callBack.onSuccess(content) }
            }

        }
    }

    class UpdateParser : IUpdateParser {
        override fun isSilent(): Boolean {
            return false
        }

        override fun onTextBound(title: String?, message: ParseCallback?) {
        }

        /**
         * The `!!` on `data` throws `NullPointerException` when the parsed result has no `data`.
         * The exception propagates to the SDK code that called `parse`.
         */
        override fun parse(result: String?): UpdateEntity {
            val parse =
                JsonUtils.fromJson(
                    result,
                    UpdateResult::class.java
                )
            val appEntity = AppUpdateEntity(
                parse.data!!.title,
                parse.data!!.cancelText,
                parse.data!!.okText,
                parse.data!!.noVersionPrompt,
                parse.data!!.updateId
            )
            // The update flag comes from `VersionChecker` comparing against `data`, not from a
            // server field.
            appEntity.setHasUpdate(VersionChecker.hasNewVersion(parse.data!!))
            appEntity.setForce(parse.data!!.isForce == 1)
            appEntity.setVersionName(parse.data!!.version)
            appEntity.setDownloadUrl(parse.data!!.apkUrl)
            appEntity.setMd5(parse.data!!.md5)
            // `apkTotalSize` is widened to Long for `setSize`.
            appEntity.setSize(parse.data!!.apkTotalSize.toLong())
            appEntity.setUpdateContent(parse.data!!.content)
            return appEntity
        }

    }

    /**
     * Code 2004 shows the error message as a toast. Other non-null errors are only logged under
     * "HttpLog", and a null error is ignored.
     */
    class UpdateErrorListener(private val context: Context) :
            OnUpdateErrorListener {
        override fun onError(e: UpdateError?) {
            if (e != null && e.getCode() == 2004) {
                ToastUtils.postToast(e.message)
            } else if (e != null) {
                KLog.debugWithTag(
                    "HttpLog",
                    "获取更新信息失败：" + e.getDetailMsg()
                )
            }
        }

    }

    /**
     * Logs both outcomes at error level and takes no other action.
     */
    class UpdateSendCallback : ReportCallback {
        override fun onSuccess(response: JSONObject?) {
            KLog.errorLine("AppUpdateUtils, sendMsg, onSuccess response = $response")
        }

        override fun onFail(code: Int, e: Throwable?) {
            KLog.errorLine("AppUpdateUtils, sendMsg, onFail code = $code, msg = ${e?.message}")
        }

    }

    /**
     * Returns the in-memory copy, which is not re-read from the store.
     */
    fun getHasUpdate(): Boolean {
        return hasUpdate
    }

}
