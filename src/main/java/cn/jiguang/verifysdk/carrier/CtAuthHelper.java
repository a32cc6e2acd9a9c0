/*
 * Builds one CtAuthHelper over up to two channel clients, Ct2AuthImpl and Ct3AuthImpl, and runs a
 * phone-number pre-fetch that can fall back from one channel to the other. getInstance registers
 * each client that loads under its channel name, picks the first as ctClient and creates the
 * concrete subclass through the factory given to setFactory. preGetPhoneInfo answers from a cache
 * keyed by SIM identifier when it can; otherwise it initializes the client for the configured
 * channel. Its callback caches 7000 results and, on failure with autoChannel 1, retries on another
 * channel using the same callback.
 */
package cn.jiguang.verifysdk.carrier;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.verifysdk.auth.base.AuthCallback;
import cn.jiguang.verifysdk.auth.base.AuthChannel;
import cn.jiguang.verifysdk.auth.base.impl.ct2.Ct2AuthImpl;
import cn.jiguang.verifysdk.auth.base.impl.ct3.Ct3AuthImpl;
import cn.jiguang.verifysdk.config.AuthRequest;
import cn.jiguang.verifysdk.config.AuthResponse;
import cn.jiguang.verifysdk.config.Configs;
import cn.jiguang.verifysdk.impl.AuthManager;
import cn.jiguang.verifysdk.test.ReportHelper;
import cn.jiguang.verifysdk.util.SimInfoFetcher;
import cn.jiguang.verifysdk.util.VerifyLog;

import com.galleza.windmoon.MethodTracer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class CtAuthHelper implements AuthHelper {

	/**
	 * Set to the client of the first registered channel; preGetPhoneInfo itself picks its client
	 * from clientsByChannel.
	 */
	protected static AuthChannel ctClient;
	private static ArrayList<String> channelNames = new ArrayList<String>(2);
	/**
	 * Maps channel name to client; a name reported by both clients would appear twice in
	 * channelNames but map to the later client.
	 */
	private static Map<String, AuthChannel> clientsByChannel = new HashMap<String, AuthChannel>(2);
	private static CtAuthHelper instance;
	private static CtAuthHelperFactory factory;
	public PreGetCache<AuthResponse> preLoginCache;
	public Context appContext;
	
	public static CtAuthHelper getInstance(Context context) {
		// 本地匹配
		if (!AuthHelperManager.isChannelSupported(AuthChannel.CT2_CHANNEL)
				&& !AuthHelperManager.isChannelSupported(AuthChannel.CT3_CHANNEL)) {
			VerifyLog.warn("CtAuthHelper", "isSupportLoacl CT false");
			return null;
		}
		// Double-checked locking; instance stays null when no client loads or creation fails, so
		// later calls try again.
		if (instance == null) {
			synchronized(CtAuthHelper.class) {
				if (instance == null) {
					try {
                        // Each client loads inside its own try, so a missing or failing CT2 SDK
                        // does not stop CT3 from registering.
                        try {
                            AuthChannel ct2 = Ct2AuthImpl.getInstance(context);
                            if (ct2 != null) {
                                String channel = ct2.getChannelName();
                                channelNames.add(channel);
                                clientsByChannel.put(channel, ct2);
                            }
                        } catch (Throwable e) {
                            VerifyLog.debugLog("CtAuthHelper", e.getLocalizedMessage() + ": ct2 instance exception");
                        }
                        try {
                            AuthChannel ct3 = Ct3AuthImpl.getInstance(context);
                            if (ct3 != null) {
                                String channel = ct3.getChannelName();
                                channelNames.add(channel);
                                clientsByChannel.put(channel, ct3);
                            }
                        } catch (Throwable e) {
                            VerifyLog.debugLog("CtAuthHelper", e.getLocalizedMessage() + ": ct3 instance exception");
                        }
                        // channelNames holds CT2 before CT3, so ctClient prefers CT2 when both
                        // loaded; without setFactory the create call throws and is logged below.
                        if (channelNames.size() > 0) {
							//默认拿ct第一个
                            ctClient = clientsByChannel.get(channelNames.get(0));
                            instance = factory.create(context);
                        } else {
                            VerifyLog.warn("CtAuthHelper", "init Did not find cucc sdk all");
                        }
                    } catch (NoClassDefFoundError e) {
                        VerifyLog.debugLog("CtAuthHelper", "init Did not find ctcc sdk");
                    } catch (Throwable e) {
                        VerifyLog.warn("CtAuthHelper", "init ctcc sdk failed:", e);
                    }
				}
			}
		}		
		return instance;
	}
	
	public static void setFactory(CtAuthHelperFactory factory) {
		CtAuthHelper.factory = factory;
	}
	
	public CtAuthHelper() {
		// Each instance gets its own cache, backed by NetworkTimeoutProvider's
		// ctPreloginExpireTime or 600000.
		preLoginCache = new NetworkTimeoutProvider();
		if (appContext != null) {
			appContext = appContext.getApplicationContext();
		}
	}

	@Override
	public void clearPreGetCache() {
		preLoginCache.clear();
		ReportHelper.report(3004, "清除预取号缓存", "CT");
	}
	
	public abstract void preGetPhone(Context context, AuthRequest session);

	public abstract void cancelPreGet(String taskId);
	
	public List<String> getChannelNames() {
		return channelNames;
	}

	public void preGetPhoneInfo(Context context, Configs.ChannelInfo ctInfo, final AuthRequest request,
								AuthCallback requestCallback) {
		final Context reqContext = context;
		VerifyLog.debugLog("CtAuthHelper", "CT start preGetPhoneInfo");
		final String identifier = SimInfoFetcher.getIdentifier(reqContext);
		AuthResponse cachedResponse = preLoginCache.get(identifier);
		// Unlike the CM helper there is no useCache flag: any valid cached answer finishes the
		// request with 7000 without contacting a client.
		if (cachedResponse != null && preLoginCache.isValid(cachedResponse)) {
			ReportHelper.report(3002, "预取号使用的是缓存", "CT",cachedResponse.supplier);			
			request.mobile = cachedResponse.mobile;
			request.session.responses.add(cachedResponse);
			request.operator = "CT";
			request.session.channel = cachedResponse.supplier;
			request.finish(7000);
			return;
		}
		
		boolean configCheck = AuthManager.getInstance().check(context, false);
		if (!configCheck) {
			request.finish(2016);
			return;
		}
		// Without explicit channel info, getCtInfo(null, true) from the request's login config
		// supplies one; a missing result or appid records code 2006 and finishes with 2017.
		if (ctInfo == null) {
			ctInfo = request.configs.loginInfo.getCtInfo(null, true);
		}
		if (ctInfo == null || TextUtils.isEmpty(ctInfo.appid)) {
			AuthResponse authResponse = new AuthResponse("CT");
			authResponse.resultCode = 2006;
			authResponse.resultMsg = "fetch config failed";
			request.session.responses.add(authResponse);
			request.finish(2017);
			return;
		}
		final AuthCallback cb = requestCallback != null ? requestCallback : new AuthCallback() {
			@Override
			public void onResult(String channel, String resultData, int resultCode, String requestId,
						  int cacheCode, String cacheMsg, String operator, String mobile, String expired, Bundle extra) {
				MethodTracer.begin(41154);
				try {
					request.progress(2005);
					VerifyLog.warn("CtAuthHelper", "ct prelogin get result:" + resultData);
					VerifyLog.warn("CtAuthHelper", "ct prelogin get channel:" + channel);
					VerifyLog.warn("CtAuthHelper", "ct prelogin get what:" + resultCode);
					VerifyLog.warn("CtAuthHelper", "ct prelogin get resultMsg:" + cacheMsg);
					if (request.done) {
						VerifyLog.trace("CtAuthHelper",
								"alreadyDone sendMsg，ct prelogin get result:" + resultData + "，resultMsg:" + cacheMsg);
						MethodTracer.end(41154);
						return;
					}
					request.session.channel = channel;
					AuthResponse r = new AuthResponse("CT");
					r.supplier = channel;
					// Reads the optional ct2_gwAuth extra, passing null when the client sent no
					// Bundle.
					String ct2gw = extra != null ? extra.getString("ct2_gwAuth") : null;
					r.applyResult("CT", cacheCode, cacheMsg, operator, mobile, requestId, ct2gw);
					// On a non-7000 result, 6006 also clears the cache, and the channel is marked
					// failed in the login config before a fallback is sought.
					if (7000 != resultCode) {
						if (6006 == resultCode) {
							clearPreGetCache();
						}
						request.configs.loginInfo.markFailed(channel);
						Configs.ChannelInfo cuInfo;
						// Fallback needs autoChannel 1 and a getCtInfo(null, false) result for a
						// different channel; e.g. CT2 fails and getCtInfo returns CT3, so the CT2
						// response is recorded and CT3 is tried.
						if (1 == request.configs.loginInfo.autoChannel &&
								(cuInfo = request.configs.loginInfo.getCtInfo(null, false)) != null &&
								!channel.equals(cuInfo.channel)) {
							if (request.done) {
								VerifyLog.trace("CtAuthHelper",
										"alreadyDone sendMsg1，cu preGetPhoneInfo channel=" + channel
										+ " ,what=" + resultCode
										+ " ,resultMsg=" + cacheMsg
										+ " ,resultData=" + resultData);
								MethodTracer.end(41154);
								return;
							}
							request.session.responses.add(r);
							request.session.channel = cuInfo.channel;
							// Passing this reuses the same callback, so the next result is handled
							// here with the identifier from the first call, and a further failure
							// can fall back again.
							preGetPhoneInfo(reqContext, cuInfo, request, this);
							MethodTracer.end(41154);
							return;
						} else {
							VerifyLog.warn("CtAuthHelper",
									request.configs.loginInfo.autoChannel == 1 ?
											"cu preGetPhoneInfo ctInfo no!" :
											"cu preGetPhoneInfo autoChannel != 1");
						}
					}
					// Reached on 7000 or when no fallback applies: the response is recorded, a
					// 7000 is cached with mobile and operator taken from it, and other codes store
					// cacheMsg as the request message.
					request.session.responses.add(r);
					if (7000 == resultCode) {
						preLoginCache.put(identifier, r);
						request.mobile = r.mobile;
						request.operator = r.operator;
					} else {
						request.message = cacheMsg;
					}
					request.finish(resultCode);
				} catch (Throwable e) {
					VerifyLog.warnLog("CtAuthHelper", "ct prelogin e: " + e);
					request.finish(7001);
				}
				MethodTracer.end(41154);
			}
		};
		final String channel = ctInfo.channel;
		// ctInfo.channel must be registered in getInstance; this method has no catch, so a missing
		// client throws to the caller, or during a fallback to the callback's catch, which
		// finishes with 7001.
		AuthChannel authClient = clientsByChannel.get(channel);
		
		VerifyLog.debugLog("CtAuthHelper", "config info :" + ctInfo);
		VerifyLog.debugLog("CtAuthHelper", "CT SIZE:" + clientsByChannel.size());
		ReportHelper.report(3003, "预取号调用", "CT", channel);
		// The long timeout is narrowed to int before the client is initialized.
		authClient.initialize(ctInfo.appid, ctInfo.secret, (int)request.timeout, null);
		authClient.getPhoneInfo(cb);
	}
	
	public interface CtAuthHelperFactory {
		CtAuthHelper create(Context context);
	}

}
