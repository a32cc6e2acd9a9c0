/*
 * Lazily builds one CmAuthHelper around the CM channel client and runs its phone-number pre-fetch.
 * getInstance checks channel support, resolves the client, creates the concrete subclass through
 * the factory given to setFactory and records the client's channel name. preGetPhoneInfo either
 * answers from a cache keyed by SIM identifier or initializes the client and waits for its
 * callback, which stores 7000 results back in that cache. clearPreGetCache empties the cache and
 * sends ACTION_DEL_SCRIP to the client.
 */
package cn.jiguang.verifysdk.carrier;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.verifysdk.auth.base.AuthCallback;
import cn.jiguang.verifysdk.auth.base.AuthChannel;
import cn.jiguang.verifysdk.carrier.auth.impl.cm.CuAuthImpl;
import cn.jiguang.verifysdk.config.AuthRequest;
import cn.jiguang.verifysdk.config.AuthResponse;
import cn.jiguang.verifysdk.impl.AuthManager;
import cn.jiguang.verifysdk.test.ReportHelper;
import cn.jiguang.verifysdk.util.SimInfoFetcher;
import cn.jiguang.verifysdk.util.VerifyLog;

import com.galleza.windmoon.MethodTracer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class CmAuthHelper implements AuthHelper {

	/**
	 * Static and shared by every caller; getChannelNames returns this live list, which is filled
	 * once when the singleton is built.
	 */
	private static ArrayList<String> channelNames = new ArrayList<String>(1);
	public AuthChannel cmClient;
	/**
	 * Backed by PreGetTimeoutProvider, whose getTimeout reads cmPreloginExpireTime or falls back
	 * to 600000.
	 */
	public PreGetCache<AuthResponse> preLoginCache = new PreGetTimeoutProvider();
	public static Context appContext;
	private static volatile CmAuthHelper instance;
	private static CmAuthHelperFactory factory;
	
	public static CmAuthHelper getInstance(Context context) {
		// 本地匹配
		boolean isSupportCM = AuthHelperManager.isChannelSupported(AuthChannel.CM_CHANNEL);
		if (!isSupportCM) {
			VerifyLog.warn("CmAuthHelper", "isSupportLoacl CM false ");
			return null;
		}
		// Double-checked locking on the volatile field; if any step fails, instance stays null and
		// the next call tries again.
		if (instance == null) {
			synchronized (CmAuthHelper.class) {
				if (instance == null) {
					try {
                        // A null context keeps whatever appContext was stored earlier, and the
                        // channel lookup then uses that.
                        if(context != null) appContext = context.getApplicationContext();
                        AuthChannel cmccAuthImpl = CuAuthImpl.getChannel(appContext);
                        if (cmccAuthImpl != null) {
                            // setFactory must have run first; a null factory throws here, the
                            // Throwable catch logs it and null is returned.
                            CmAuthHelper cmAuthHelper = factory.create(context);
                            cmAuthHelper.cmClient = cmccAuthImpl;
							channelNames.add(cmAuthHelper.cmClient.getChannelName());
                            instance = cmAuthHelper;
                        }
					} catch (NoClassDefFoundError e) {
						VerifyLog.debugLog("CmAuthHelper", "init Did not find cmcc sdk");
					} catch (Throwable e) {
						VerifyLog.warn("CmAuthHelper", "init cmcc sdk failed:", e);
					}
				}
			}
		}
		return instance;		
	}
	
	public static void setFactory(CmAuthHelperFactory factory) {
		CmAuthHelper.factory = factory;
	}
	
	@Override
	public void clearPreGetCache() {
		preLoginCache.clear();
		if (cmClient != null) {
			cmClient.invoke(AuthChannel.ACTION_DEL_SCRIP, null);
		}
		ReportHelper.report(3004, "清除预取号缓存", "CM");
	}
	
	public void setCacheEnabled(boolean enabled) {
		if (cmClient != null) {
			cmClient.invoke(AuthChannel.ACTION_SET_DEBUG, enabled);
		}		
	}

	public abstract void preGetPhone(String appId, String appSecret, AuthRequest session);
	
	public abstract void cancelPreGet(String taskId);
	
	public void preGetPhoneInfo(final boolean useCache, final String appId, final String appSecret, final AuthRequest request, AuthCallback requestCallback) {
		VerifyLog.debugLog("CmAuthHelper", "CM start preGetPhoneInfo"); 
		ReportHelper.report(3001, "预取号是否用缓存", "CM", useCache);
		final String identifier = SimInfoFetcher.getIdentifier(appContext);
		AuthResponse cachedResponse = preLoginCache.get(identifier);
		// A valid cached answer is used only when the caller asks for the cache; it fills the
		// request and finishes with 7000 without calling the client.
		if (useCache && cachedResponse != null && preLoginCache.isValid(cachedResponse)) {
			ReportHelper.report(3002, "预取号使用的是缓存", "CM", cachedResponse.supplier);
			request.mobile = cachedResponse.mobile;
			request.operator = "CM";
			request.session.channel = cachedResponse.supplier;
			request.session.responses.add(cachedResponse);
			request.finish(7000);
			return;
		}
		// The cache was requested but held nothing valid, so the stale entry and the client's
		// stored data are dropped before a fresh fetch; with useCache false the cache is left
		// untouched.
		if (useCache) {
			clearPreGetCache();
		}
		boolean configCheck = AuthManager.getInstance().check(appContext, false);
		if (!configCheck) {
			request.finish(2016);
			return;
		}

		try {
			// Missing credentials record a response with code 2006 and finish the request with
			// 2017.
			if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSecret)) {
				AuthResponse authResponse = new AuthResponse("CM");
				authResponse.supplier = "CM";
				authResponse.resultCode = 2006;
				authResponse.resultMsg = "fetch config failed";
				request.session.responses.add(authResponse);
				request.finish(2017);
				return;
			}
			// A caller-supplied callback replaces the default one entirely, so caching and
			// finishing then happen only if that callback does them.
			final AuthCallback cb = requestCallback != null ? requestCallback : new AuthCallback() {
				@Override
				public void onResult(String channel, String resultData, int resultCode, String requestId,
							  int cacheCode, String cacheMsg, String operator, String mobile, String expired, Bundle extra) {
					MethodTracer.begin(41132);
					try {
						request.progress(2005);
						VerifyLog.warn("CmAuthHelper", "cm prelogin get result: channel:"
								+ channel + ", resultData:" + resultData + ", resultMsg:" + cacheMsg);
						// A request that is already finished ignores this late result apart from a
						// trace log.
						if (request.done) {
							VerifyLog.trace("CmAuthHelper", "cm prelogin get result: channel:"
									+ channel + ", resultData:" + resultData + ", resultMsg:" + cacheMsg);
							MethodTracer.end(41132);
							return;
						}
						request.session.channel = channel;
						AuthResponse r = new AuthResponse("CM");
						r.supplier = channel;
						request.session.responses.add(r);
						r.setCmMobileResult(cacheCode, cacheMsg, mobile);
						// Only a 7000 result sets the mobile and is cached, under the identifier
						// captured when the fetch started; every result is still recorded in the
						// session and passed to finish.
						if (7000 == resultCode) {
							request.mobile = r.mobile;
							preLoginCache.put(identifier, r);
							request.operator = "CM";
						}
						request.finish(resultCode);
					} catch (Throwable e) {
						VerifyLog.warn("CmAuthHelper", "CM getPhoneInfo result error." + e.getMessage(), e);
						request.finish(7001);
					}
					MethodTracer.end(41132);
				}
			};
			ReportHelper.report(3003, "预取号调用", "CM", "CM");
			// The long timeout is narrowed to int; a null cmClient here throws, and the outer
			// catch then finishes with 7001.
			cmClient.initialize(appId, appSecret, (int) request.timeout, null);
			cmClient.getPhoneInfo(cb);
		} catch (Throwable e) {
			VerifyLog.warnLog("CmAuthHelper", "cmcc getToken e:" + e);
			request.finish(7001);
		}
	}

	public List<String> getChannelNames() {
		return channelNames;
	}
	
	public JSONObject getLocalConfig(Context context) {
		if (cmClient == null || context == null) return null;
		Object data1 = cmClient.invoke(AuthChannel.ACTION_NETWORK_TYPE, context);
		if (data1 == null) return null;
		// Assumes the client returns a JSONObject for ACTION_NETWORK_TYPE; any other type throws
		// ClassCastException.
		JSONObject result1 = (JSONObject) data1;
		return result1;
	}

	public interface CmAuthHelperFactory {
		CmAuthHelper create(Context context);
	}
}
