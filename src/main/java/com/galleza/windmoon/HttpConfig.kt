/*
 * Holds the app's OkHttp setup: a persisted proxy switch, a builder factory with logging, timeouts
 * and a shared IO dispatcher, helpers for the DNS config URL, and the tracker engine's
 * configuration. The proxy flag is read from the "OkHttp" preferences when the object is first
 * used. setUseProxy writes the flag back and updates the in-memory copy, so later calls to
 * createHttpClientBuilder and TrackerConfigImpl.getOkHttpClient see the new value. When the flag
 * is false, both of those paths force Proxy.NO_PROXY, which bypasses any system proxy. Each method
 * wraps its body in MethodTracer enter and exit calls that share one id per method.
 */
package com.galleza.windmoon

import android.app.Application
import com.quavatro.ingkee.mechanism.config.InkeConfig
import com.quavatro.ingkee.tracker.TrackerConfig
import com.quavatro.ingkee.tracker.Trackers
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import java.net.Proxy
import java.util.concurrent.TimeUnit

object HttpConfig {
    /**
     * In-memory copy of the persisted flag; after init only setUseProxy changes it.
     */
    private var canUseProxy: Boolean = false
    private const val useProxyKey = "useProxy"
    private val preferences = SharedPrefsHelper("OkHttp")

    /**
     * Runs after the property initializers above, so preferences is ready; if nothing was stored,
     * the default is false.
     */
    init {
        canUseProxy = preferences.getValue(useProxyKey, false)
    }

    fun isUseProxy(): Boolean {
        return canUseProxy
    }

    fun setUseProxy(useProxy: Boolean) {
        MethodTracer.enter(25000)
        // With commit false the write goes through apply() and reaches disk in the background, but
        // the field below updates at once, so readers in this process see the new value right
        // away.
        preferences.putValue(useProxyKey, false, useProxy)
        canUseProxy = useProxy
        MethodTracer.exit(25000)
    }

    // http
    private const val READ_TIME_OUT_MILLISECONDS = 20 * 1000
    /**
     * Read and write timeouts are 20 s each, and the connect timeout below is 10 s, converted to
     * Long milliseconds when the builder is set up.
     */
    private const val WRITE_TIME_OUT_MILLISECONDS = 20 * 1000
    private const val TIME_OUT_MILLISECONDS = 10 * 1000

    /**
     * Sends each line the logging interceptor produces to NetLog debug output, with a fixed
     * prefix.
     */
    private class HttpLogger : HttpLoggingInterceptor.Logger {
        override fun log(message: String) {
            MethodTracer.enter(24972)
            NetLog.logDebug("okHttp xxxxx: $message")
            MethodTracer.exit(24972)
        }

    }

    /**
     * Returns a builder so callers can add settings. Debug packages log headers and bodies (BODY);
     * other builds log only request and response lines (BASIC). The dispatcher runs calls on the
     * executor from ThreadPools.IO_THREAD_POOL.
     */
    internal fun createHttpClientBuilder() : OkHttpClient.Builder {
        MethodTracer.enter(25181)
        val loggingInterceptor = HttpLoggingInterceptor(HttpLogger())
            .apply { level = if (InkeConfig.isDebugPkg) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.BASIC }

        // Calls run on the shared IO pool rather than OkHttp's own executor.
        val httpClientBuilder = OkHttpClient.Builder()
            .addInterceptor(loggingInterceptor)
            .dispatcher(Dispatcher(ThreadPools.IO_THREAD_POOL.get()))
            .connectTimeout(TIME_OUT_MILLISECONDS.toLong(), TimeUnit.MILLISECONDS)
            .readTimeout(READ_TIME_OUT_MILLISECONDS.toLong(), TimeUnit.MILLISECONDS)
            .writeTimeout(WRITE_TIME_OUT_MILLISECONDS.toLong(), TimeUnit.MILLISECONDS)
        // The proxy choice is made when the builder is created, so a client built earlier keeps
        // its setting if the flag changes later.
        if (!canUseProxy) {
            httpClientBuilder.proxy(Proxy.NO_PROXY)
        }
        return httpClientBuilder.also { MethodTracer.exit(25181) }
    }

    /**
     * Builds "<base>?<params>&session=<session>". The base comes from the "LINK_TIME_GETCONFIG"
     * key, params from setDuration's buildUrl, and the session is read fresh on each call.
     */
    fun getDnsConfigUrl() : String {
        MethodTracer.enter(25182)
        var dnsConfigUrl = ApiUrlHelper.getInstance().getApiUrl("LINK_TIME_GETCONFIG")
        val init = setDuration.getInstance()
        val params = init.buildUrl()
        dnsConfigUrl += "?$params&session=${SessionManager.instance.session}"
        AppLog.info(LogFormat.format("dns config url:$dnsConfigUrl"))
        return dnsConfigUrl.also { MethodTracer.exit(25182) }
    }
    /**
     * Same base URL as getDnsConfigUrl, but with no query parameters added.
     */
    fun getBaseDnsConfigUrl(): String {
        MethodTracer.enter(25183)
        val dnsConfigUrl = ApiUrlHelper.getInstance().getApiUrl("LINK_TIME_GETCONFIG")
        AppLog.info(LogFormat.format("dns config url without param:$dnsConfigUrl"))
        return dnsConfigUrl.also { MethodTracer.exit(25183) }
    }

    /**
     * 初始化埋点引擎
     */
    fun initTrackers(application: Application) {
        // The tracker engine gets a new TrackerConfigImpl, whose getters read their sources on
        // every call instead of saving values at init.
        MethodTracer.enter(25184)
        Trackers.getInstance().init(application, TrackerConfigImpl())
        MethodTracer.exit(25184)
    }

    /**
     * Supplies the tracker with a fixed biz tag "sm" and with values it reads on each call from
     * the URL helper, user, config, device info and setDuration.
     */
    class TrackerConfigImpl : TrackerConfig {
        override fun getBiz(): String = "sm"
        override fun getUploadUrl(): String {
            MethodTracer.enter(24965)
            return ApiUrlHelper.getInstance().getApiUrl("CLIENT_LOG_UPLOAD").also { MethodTracer.exit(24965) }
        }
        override fun getUid(): String {
            MethodTracer.enter(24962)
            return UserManager.ins().uid.toString().also { MethodTracer.exit(24962) }
        }
        override fun getCv(): String {
            MethodTracer.enter(24967)
            return InkeConfig.getClientVersion().also { MethodTracer.exit(24967) }
        }
        override fun getCC(): String {
            MethodTracer.enter(24968)
            return InkeConfig.getChannelCode().also { MethodTracer.exit(24968) }
        }
        override fun getLc(): String {
            MethodTracer.enter(24969)
            return InkeConfig.getLicenceId().also { MethodTracer.exit(24969) }
        }
        override fun getDevi(): String {
            MethodTracer.enter(24970)
            return PhoneInfoConfig.devi.also { MethodTracer.exit(24970) }
        }
        override fun getOaid(): String {
            MethodTracer.enter(24974)
            return setDuration.getInstance().token.also { MethodTracer.exit(24974) }
        }
        override fun getExtras(): HashMap<String, String> {
            MethodTracer.enter(24976)
            return setDuration.getInstance().paramMap.also { MethodTracer.exit(24976) }
        }
        override fun getSmid(): String {
            MethodTracer.enter(24971)
            return PhoneInfoConfig.smid.also { MethodTracer.exit(24971) }
        }
        /**
         * If proxies are allowed, returns the shared client unchanged. Otherwise builds a NO_PROXY
         * copy on each call through newBuilder, which in OkHttp keeps the original's connection
         * pool and dispatcher.
         */
        override fun getOkHttpClient(): OkHttpClient {
            MethodTracer.enter(24978)
            val client = OkHttpClientManager.getClient()
            return if (isUseProxy()) {
                client
            } else {
                client.newBuilder()
                        .proxy(Proxy.NO_PROXY)
                        .build()
            }.also { MethodTracer.exit(24978) }
        }
    }
}
