/*
 * Asynchronous startup task that configures the shared HTTP stack. setupNetwork registers a
 * config-ready callback that refreshes RemoteConfig. It then installs four things on
 * NetworkConfig.instance: a client builder hook, an error handler, a result filter and an extra
 * result interceptor. The builder hook adds the common, params, logging and default interceptors
 * and hands the builder to DnsOptimizeAdapter. The result filter rejects only an ApiResponse with
 * a non-zero errorCode, and the interceptor opens the session-expired screen for codes 604 and
 * 5007.
 */
package com.galleza.windmoon

import android.app.Application
import android.content.Context
import com.galleza.soulmatch.R
import com.galleza.soulmatch.login.LoginSessionExpireActivity
import com.galleza.soulmatch.networkretrofit.CommonParamsProvider
import com.quavatro.ingkee.ikdnsoptimize.adapter.DnsOptimizeAdapter
import com.quavatro.ingkee.ikdnsoptimize.core.DnsConfigHelper
import com.quavatro.ingkee.ikdnsoptimize.core.UrlFactory
import com.quavatro.ingkee.mechanism.config.InkeConfig
import com.quavatro.ingkee.network.quality.HttpEventListener
import java.net.Proxy
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

class NetworkInitTask : StartupTask<Unit>() {

    override fun create(context: Context) {
        MethodTrace.enter(24959)
        setupNetwork(context)
        MethodTrace.exit(24959)
    }

    override fun isAsync()= true

    fun setupNetwork(context: Context) {
        MethodTrace.enter(24957)
        // The cast throws ClassCastException unless the context passed in is an Application.
        val application = context as Application
        ConfigNotifier.callback = object : ConfigNotifier.ReadyCallback {
            override fun onReady() {
                MethodTrace.enter(25048)
                RemoteConfig.refresh()
                MethodTrace.exit(25048)
            }
        }
        // The returned instance is discarded, so the call is kept only for what getInstance itself
        // does before the hooks are set.
        DnsConfigHelper.getInstance()
        val httpConfig = NetworkConfig.instance
        // The hook takes an OkHttpClient.Builder and returns the client built by
        // DnsOptimizeAdapter; interceptors run in the order they are added here.
        httpConfig.setClientConfigurator { builder: OkHttpClient.Builder ->
            MethodTrace.enter(24952)
            val tracker = HttpConfig
            // Unless HttpConfig allows a proxy, any system proxy is bypassed.
            if (!tracker.isUseProxy()) {
                builder.proxy(Proxy.NO_PROXY)
            }
            builder.addInterceptor(CommonInterceptor())
            builder.addInterceptor(ParamsInterceptor(CommonParamsProvider))
            val loggerInterceptor = HttpLoggingInterceptor { message: String ->
                MethodTrace.enter(25041)
                AppLog.debug("okHttp: $message")
                MethodTrace.exit(25041)
            }
            // Debug packages log full bodies, and other packages log only the request and response
            // lines.
            loggerInterceptor.level = if(InkeConfig.isDebugPkg) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.BASIC
            builder.addInterceptor(loggerInterceptor)
            if(InkeConfig.isDebugPkg){
                builder.addInterceptor(DebugFileInterceptor(GlobalContext.getContext().filesDir))
            }
            builder.addInterceptor(NetInterceptors.defaultInterceptor)
            // Runs inside the hook, so trackers are initialised each time a client is built.
            tracker.initTrackers(application)
            builder.eventListenerFactory(HttpEventListener.FACTORY)
            // The UrlFactory reads HttpConfig's DNS config URL on every get() call rather than
            // once at setup.
            val client = DnsOptimizeAdapter.build(application,builder, object : UrlFactory {
                override fun get(): String {
                    MethodTrace.enter(24984)
                    val result = HttpConfig.getDnsConfigUrl()
                    MethodTrace.exit(24984)
                    return result
                }
            })
            MethodTrace.exit(24952)
            client
        }
        httpConfig.setErrorHandler { e: Exception ->
            MethodTrace.enter(25017)
            // Every exception posts the same network-tip string; e itself is not read.
            ToastUtil.postToast(GlobalContext.getString(R.string.net_tips))
            MethodTrace.exit(25017)
        }
        httpConfig.setResultFilter { t: Any? ->
            MethodTrace.enter(24961)
            // For example, an ApiResponse with errorCode 0 passes and one with 604 is filtered
            // out, while any other result type passes.
            val accepted = t !is ApiResponse<*> || t.errorCode == 0
            MethodTrace.exit(24961)
            accepted
        }
        val interceptors = ResultInterceptor.interceptors
        interceptors.add { t: Any? ->
            MethodTrace.enter(24994)
            // -1 stays when no code can be read, so neither expiry branch fires.
            var errorCode = -1
            var errorMsg: String? = null
            when (t) {
                is ApiResponse<*> -> {
                    errorCode = t.errorCode
                    errorMsg = t.errorMsg
                }
                else -> {
                    // Other result types are read through their errorCode/errorMsg fields
                    try {
                        // Only the class's own declared fields are read, not inherited ones, and a
                        // null t keeps the defaults. A field of the wrong type throws, and the
                        // empty catch keeps whatever was read before it.
                        val clz = t?.javaClass
                        val fields = clz?.declaredFields
                        fields?.forEach {
                            it.isAccessible = true
                            when(it.name){
                                "errorCode" -> errorCode = it.getInt(t)
                                "errorMsg" -> errorMsg = it.get(t) as String
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
            }
            // 604 opens the expiry screen without a message, while 5007 passes errorMsg, or an
            // empty string if it is null.
            when(errorCode){
                604 -> {
                    LoginSessionExpireActivity.Builder(GlobalContext.getApplication()).start()
                }
                5007 -> {
                    LoginSessionExpireActivity.Builder(GlobalContext.getApplication(),errorMsg?:"").start()
                }
            }
            MethodTrace.exit(24994)
            // Returns false on every path, after any expiry screen has been started.
            false
        }
        MethodTrace.exit(24957)
    }
}
