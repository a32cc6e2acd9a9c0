/*
 * Picks the carrier channels for the CU operator and drives pre-fetching of the phone number
 * through them. getInstance loads whichever of the two channel implementations can be created into
 * a shared static name list and map, then builds the singleton through a Factory that must be
 * registered first with setFactory. preGetPhoneInfo first tries a cached response keyed by the SIM
 * identifier, then checks authorization, resolves channel configuration, initializes the chosen
 * AuthChannel and lets its callback fill the request's session, cache and final result code. On
 * failure with auto channel switching, the callback re-enters preGetPhoneInfo with the next
 * configured channel.
 */
package cn.jiguang.verifysdk.carrier;

import android.content.Context;
import android.os.Bundle;

import cn.jiguang.verifysdk.auth.base.AuthCallback;
import cn.jiguang.verifysdk.auth.base.AuthChannel;
import cn.jiguang.verifysdk.auth.cucc.Cu2AuthImpl;
import cn.jiguang.verifysdk.auth.unicom.UnicomAuthImpl;
import cn.jiguang.verifysdk.config.AuthRequest;
import cn.jiguang.verifysdk.config.AuthResponse;
import cn.jiguang.verifysdk.config.Configs.ChannelInfo;
import cn.jiguang.verifysdk.impl.AuthManager;
import cn.jiguang.verifysdk.test.ReportHelper;
import cn.jiguang.verifysdk.util.SimInfoFetcher;
import cn.jiguang.verifysdk.util.VerifyLog;

import com.galleza.windmoon.MethodTrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class CuAuthHelper implements AuthHelper {

    /** 构造函数参数context */
    public Context context;
    /** 同步锁 */
    public final Object lock = new Object();
    /** 预取号成功时保存的 token */
    public String mobile;
    /** 缓存预取号的信息 */
    public PreGetCache<AuthResponse> cache = new SessionTimeoutProvider();
    /** 已加载的联通渠道名 */
    private static ArrayList<String> channelNames = new ArrayList<>(2);
    /** 渠道名 -> 运营商实现类 */
    public static Map<String, AuthChannel> channelMap = new HashMap<>(2);
    /** 第一个已加载的联通实现类 */
    private static AuthChannel cuChannel;
    /** 单例 */
    private static volatile CuAuthHelper instance;
    /**
     * Set by setFactory and used only inside getInstance to create the singleton; if it is still
     * null there, the resulting exception is caught and logged by the outer catch and the
     * singleton stays null.
     */
    private static Factory factory;

    /**
     * 设置 CuAuthHelper 的创建工厂
     * @param factory CuAuthHelper 工厂 对象
     */
    public static void setFactory(Factory factory) {
        CuAuthHelper.factory = factory;
    }
    /**
     *  构造函数
     */
    public CuAuthHelper(Context context) {
        // A null context leaves the field null; otherwise only the application context is stored,
        // which outlives any single component.
        if (null != context) {
            this.context = context.getApplicationContext();
        }
    }
    /**
     *  获取单例，本地不支持联通时返回 null
     * @return 返回CuAuthHelper对象
     */
    public static CuAuthHelper getInstance(Context context) {
        // Checked on every call, before the singleton: if neither the CU nor the CU2 channel is
        // locally supported, null is returned even when an instance already exists.
        if (!AuthHelperManager.isChannelSupported(AuthChannel.CU_SUPPORT) && !AuthHelperManager.isChannelSupported(AuthChannel.CU2_CHANNEL)) {
            VerifyLog.warn("CuAuthHelper", "isSupportLoacl CU false");
            return null;
        }
        // Double-checked locking on the volatile instance means channel loading and factory
        // creation run under the class lock only while no instance exists.
        if (instance == null) {
            synchronized (CuAuthHelper.class) {
                if (instance == null) {
                    // Each channel is loaded in its own try so that any Throwable from one SDK,
                    // such as a class that cannot be loaded, does not stop the other from
                    // registering; a non-null instance is stored under its own channel name in
                    // both the list and the map.
                    try {
                        //判断对应的联通sdk是否存在
                        try {
                            AuthChannel channelInstance = UnicomAuthImpl.getInstance(context);
                            if (channelInstance != null) {
                                channelNames.add(channelInstance.getChannelName());
                                channelMap.put(channelInstance.getChannelName(), channelInstance);
                            }
                        } catch (Throwable e) {
                            VerifyLog.debugLog("CuAuthHelper", e.getLocalizedMessage() + ": cu instance exception");
                        }
                        //判断对应的联通2的sdk是否存在
                        try {
                            AuthChannel channelInstance = Cu2AuthImpl.getInstance(context);
                            if (channelInstance != null) {
                                channelNames.add(channelInstance.getChannelName());
                                channelMap.put(channelInstance.getChannelName(), channelInstance);
                            }
                        } catch (Throwable e) {
                            VerifyLog.debugLog("CuAuthHelper", e.getLocalizedMessage() + ": cu2 instance exception");
                        }
                        //至少找到一个运营商sdk
                        if (channelNames.size() > 0) {
                            //取第一个渠道对应的实现类
                            cuChannel = channelMap.get(channelNames.get(0));
                            // Load order decides cuChannel: with both SDKs present the Unicom one
                            // was added first and becomes cuChannel; with only the CU2 one, that
                            // one does. The singleton is created only when at least one channel
                            // loaded.
                            instance = factory.create(context);
                        } else {
                            VerifyLog.warn("CuAuthHelper", "init Did not find cucc sdk all");
                        }
                    } catch (Throwable e) {
                        VerifyLog.warn("CuAuthHelper", "init cucc sdk failed:", e);
                    }
                }
            }
        }
        // Null when nothing loaded or creation failed; a later call then repeats the loading
        // attempt.
        return instance;
    }

    /**
     * 联通 设置debug模式
     */
    public void setDebugMode(boolean isDebugMode) {
        // Only cuChannel receives the debug flag; other channels in channelMap are not told.
        // Before getInstance has loaded a channel this does nothing.
        if (cuChannel != null) {
            cuChannel.invoke(AuthChannel.ACTION_SET_DEBUG, isDebugMode);
        }
    }
    /** 清理预取号的缓存 */
    @Override
    public void clearPreGetCache() {
        // Drops every cached pre-fetch response and reports the clearing; the failure path of the
        // pre-fetch callback also calls this when a channel reports 6006.
        cache.clear();
        ReportHelper.report(3004, "清除预取号缓存", "CU");
    }

    /**
     * The synchronous branches finish the request directly; otherwise finishing is left to the
     * callback once the channel reports back.
     */
    public void preGetPhoneInfo(final ChannelInfo channelInfo, final AuthRequest request, AuthCallback callback) {

        VerifyLog.debugLog("CuAuthHelper","CU start preGetPhoneInfo");
        // The SIM identifier is the cache key; the callback captures it, so a response obtained
        // after switching channels is still cached under the identifier of the first call.
        final String identifier = SimInfoFetcher.getIdentifier(context);
        // The local name shadows the cache field, which is why the field is reached as this.cache
        // here and as CuAuthHelper.this.cache inside the callback.
        AuthResponse cache = this.cache.get(identifier);
        // A cached response counts only if the cache also judges it valid; then the request is
        // completed with 7000 from the cached data without contacting any channel.
        if (null != cache && this.cache.isValid(cache)) {
            //有缓存并且缓存是有效的
            ReportHelper.report(3002, "预取号使用的是缓存", "CU", cache.supplier);

            request.mobile = cache.mobile;
            request.session.responses.add(cache);
            request.session.channel = cache.supplier;
            request.operator = "CU";
            request.finish(7000);
            return;
        } else if (!AuthManager.getInstance().check(context, false)) {
            request.finish(2016);
            return;
        } else {
            ChannelInfo curChannelInfo = channelInfo;
            // When no channel is passed, the login configuration picks one; retries below instead
            // pass the next channel explicitly.
            if (null == curChannelInfo) {
                //未传入时从配置中获取
                curChannelInfo = request.configs.loginInfo.getCuInfo( null, true);
            }
            if (null != curChannelInfo) {
                // Only the first call builds the callback; a retry passes this same callback back
                // in, so all attempts for one request share it.
                if (null == callback) {
                    callback = new AuthCallback() {
                        @Override
                        public void onResult(String channel, String resultData, int what, String err,
                                             int errUnExtracted, String resultMsg, String token,
                                             String securityphone, String operatorType, Bundle extra) {
                            // Every return path in this callback calls MethodTrace.exit with the
                            // same number as this enter; the catch path falls through to the final
                            // exit.
                            MethodTrace.enter(41321);
                            try {
                                VerifyLog.warn("CuAuthHelper", "cu preGetPhoneInfo channel=" + channel + " ,what=" + what + " ,resultMsg=" + resultMsg+" ,resultData="+resultData);
                                final AuthResponse response = new AuthResponse("CU");
                                //运营商具体的渠道
                                response.supplier = channel;
                                //填充结果
                                response.setResultWithMobile("CU", errUnExtracted, resultMsg, token, securityphone, operatorType);
                                // For a non-7000 result, 6006 additionally clears the whole
                                // pre-fetch cache, and the reporting channel is marked failed in
                                // the configuration before any retry decision.
                                if (7000 != what) { //运营商获取取号失败
                                    if (6006 == what) {
                                        clearPreGetCache();
                                    }
                                    //标记当前渠道失败
                                    request.configs.loginInfo.markFailed(channel);
                                    // Switching happens only when autoChannel is 1 and the
                                    // configuration offers a channel different from the one that
                                    // just failed; e.g. CU failing with CU2 as next choice retries
                                    // on CU2, while a next choice equal to the failed name falls
                                    // through to finishing with the failure.
                                    if (1 == request.configs.loginInfo.autoChannel) {
                                        //重试获取下一个channel渠道的方式
                                        ChannelInfo nextChannelInfo = request.configs.loginInfo.getCuInfo(null, false);
                                        if (null != nextChannelInfo && !channel.equals(nextChannelInfo.channel)) {
                                            // If the request is already done, the late result is
                                            // only logged and dropped.
                                            if (request.done) {
                                                VerifyLog.trace("CuAuthHelper", "alreadyDone sendMsg1，cu preGetPhoneInfo channel="
                                                        + channel + " ,what=" + what + " ,resultMsg=" + resultMsg
                                                +" ,resultData="+resultData);
                                                MethodTrace.exit(41321);
                                                return;
                                            }
                                            // The failed attempt's response is kept in the session
                                            // before switching, so earlier attempts stay recorded
                                            // alongside the final one.
                                            request.session.responses.add(response);
                                            request.session.channel = nextChannelInfo.channel;
                                            preGetPhoneInfo(nextChannelInfo, request, this);
                                            MethodTrace.exit(41321);
                                            return;
                                        } else {
                                            VerifyLog.warn("CuAuthHelper", "cu preGetPhoneInfo cuInfo no!");
                                        }
                                    } else {
                                        VerifyLog.warn("CuAuthHelper", "cu preGetPhoneInfo autoChannel != 1");
                                    }
                                }
                                // Reached on success, or on failure with no retry; progress is
                                // reported before the done check, so it is sent even for a request
                                // that has already finished.
                                request.progress(2005);
                                if (request.done) {
                                    VerifyLog.trace("CuAuthHelper", "alreadyDone sendMsg，cu preGetPhoneInfo channel="
                                            + channel + " ,what=" + what + " ,resultMsg=" + resultMsg
                                    +" ,resultData="+resultData);
                                    MethodTrace.exit(41321);
                                    return;
                                }
                                request.session.channel = channel;
                                //添加response到session.responses
                                request.session.responses.add(response);
                                if (7000 == what) { //运营商获取取号成功
                                    // On success the token goes to this helper's mobile field
                                    // while the request gets the response's mobile number, and the
                                    // response is cached under the first call's identifier.
                                    mobile = response.token;
                                    request.mobile = response.mobile;
                                    //缓存预取号信息
                                    CuAuthHelper.this.cache.put(identifier, response);
                                    request.operator = "CU";
                                } else { // 失败
                                    // On failure only the message is copied; finish then receives
                                    // the channel's own non-7000 code unchanged.
                                    request.message = response.resultMsg;
                                }
                                request.finish(what);
                            } catch (Throwable e) {
                                // Any exception while handling the result ends the request with
                                // 7001.
                                VerifyLog.warnLog("CuAuthHelper", "cucc getAccesscode e: " + e);
                                request.finish(7001);
                            }
                            MethodTrace.exit(41321);
                        }
                    };
                }
                VerifyLog.debugLog("CuAuthHelper", "config info :" + curChannelInfo);
                ReportHelper.report(3003, "预取号调用", "CU", curChannelInfo.channel);
                //调用对应渠道的实现类预取号，结果回调到上面的AuthCallback
                final AuthChannel curChannel = channelMap.get(curChannelInfo.channel);
                if (null != curChannel) {
                    curChannel.initialize(curChannelInfo.appid, curChannelInfo.secret, (int) request.timeout, null);
                    curChannel.getPhoneInfo(callback);
                } else {
                    // A configured channel whose SDK did not load ends the request with 7001.
                    VerifyLog.warnLog("CuAuthHelper", "cucc preGetPhoneInfo no channel: " + curChannelInfo.channel);
                    //找不到这个channel对应的运营商实现类
                    request.finish(7001);
                }
                return;

            } else {
                // Without any channel configuration, a response with result code 2006 is recorded
                // in the session and the request finishes with 2017.
                AuthResponse response = new AuthResponse("CU");
                response.resultCode = 2006;
                response.resultMsg = "fetch config failed";
                request.session.responses.add(response);
                request.finish(2017);
                return;
            }
        }
    }

    public abstract void handleResult(final AuthRequest request);

    public abstract void onChannelChanged(String channelInfo);

    /**
     * Returns the live static list, not a copy, so callers see names in load order and any change
     * they make alters the list getInstance filled.
     */
    public List<String> getChannelNames() {
        return channelNames;
    }

    /**
     *  CuAuthHelper 工厂
     */
    public interface Factory {
        /**
         * Called by getInstance only when at least one channel has loaded, with the caller's
         * context.
         */
        CuAuthHelper create(Context context);
    }
}
