/*
 * Connects the CT SDK pre-login and login flow to the AuthChannel callback contract. getInstance
 * builds one shared channel, and initialize stores the app credentials. getPhoneInfo then
 * initialises CtAuth with those credentials and requests a pre-login. Its listener parses the JSON
 * reply, caches accessCode, gwAuth and operatorType on the instance, and reports a mapped result
 * code. loginAuth has to follow a successful getPhoneInfo, because it takes those cached values,
 * clears them and reports 6000, or 6006 when they are missing.
 */
package cn.jiguang.verifysdk.auth.base.impl.ct2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.CtSetting;
import cn.com.chinatelecom.account.api.ResultListener;
import cn.com.chinatelecom.account.api.TraceLogger;
import cn.jiguang.verifysdk.auth.base.AuthCallback;
import cn.jiguang.verifysdk.auth.base.AuthChannel;
import cn.jiguang.verifysdk.util.VerifyLog;

import com.galleza.windmoon.MethodTrace;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Ct2AuthImpl extends AuthChannel {

  /**
   * Assigned once in the static block below, to AuthChannel.CT2_CHANNEL.
   */
  protected static final String providerName;

  protected static Context appContext;
  public static String appId;
  public static String appSecret;
  public static String ctAppId;
  public static String ctAppSecret;
  /**
   * Stays null when the SDK classes are missing or setup throws, so callers of getInstance must
   * handle a null channel.
   */
  private static volatile AuthChannel instance = null;
  public AuthExecutors executor;
  private CtAuth ctAuth;
  protected int authType;

  /**
   * These three fields are written by the pre-login listener and read and cleared by loginAuth, so
   * they carry state between the two calls.
   */
  private String accessCode;
  private String gwAuth;
  private String operatorType;

  // CT SDK result codes that are reported with code 2017
  public static final List<Integer> retryCodes;

  static {
    MethodTrace.enter(41034);
    // Double-brace initialisation makes an anonymous ArrayList subclass holding -6, -20005 and
    // -20006. The list is public and can be changed.
    retryCodes = new ArrayList<Integer>() {{
      MethodTrace.enter(41011);
      add(-6);
      add(-20005);
      add(-20006);
      MethodTrace.exit(41011);
    }};
    providerName = AuthChannel.CT2_CHANNEL;
    MethodTrace.exit(41034);
  }


  /**
   * A NoClassDefFoundError means the CT SDK is not on the classpath. That error and any other
   * failure are only logged, instance stays null, and a later call tries again.
   */
  public static AuthChannel getInstance(Context context) {
    MethodTrace.enter(41025);
    if (instance == null) {
      synchronized (Ct2AuthImpl.class) {
        if (instance == null) {
          try {
            CtAuth ctAuth = CtAuth.getInstance();
            AuthExecutors authExecutors = AuthExecutors.getInstance();
            Ct2AuthImpl authChannel = new Ct2AuthImpl();
            authChannel.executor = authExecutors;
            authChannel.ctAuth = ctAuth;
            // Keeps the application context rather than the caller's context. It is set only when
            // the first instance is created successfully.
            appContext = context.getApplicationContext();
            instance = authChannel;
          } catch (NoClassDefFoundError e) {
            VerifyLog.debugLog("Ct2AuthImpl", "init " + "Did not find ct sdk " + providerName);
          } catch (Throwable t) {
            VerifyLog.warn("Ct2AuthImpl", "init ct sdk failed:", t);
          }
        }
      }
    }
    MethodTrace.exit(41025);
    return instance;
  }

  @Override
  public String getChannelName() {
    return providerName;
  }

  @Override
  public void initialize(String appId, String appSecret, int authType, Bundle extra) {
    Ct2AuthImpl.appId = appId;
    Ct2AuthImpl.appSecret = appSecret;
    this.authType = authType;
  }

  @Override
  public void getPhoneInfo(final AuthCallback callback) {
    MethodTrace.enter(41027);
    VerifyLog.debugLog("Ct2AuthImpl",
        "preGetPhoneInfo " + "appId: " + ctAppId);
    // CtAuth is initialised again on every pre-login, using the appId and appSecret from
    // initialize.
    ctAuth.init(appContext, appId, appSecret,
        new TraceLogger() {
          @Override
          public void debug(String s, String s1) {
            MethodTrace.enter(41012);
            VerifyLog.debugLog(s, s1);
            MethodTrace.exit(41012);
          }

          @Override
          public void info(String s, String s1) {
            MethodTrace.enter(41013);
            VerifyLog.info(s, s1);
            MethodTrace.exit(41013);
          }

          @Override
          public void warn(String s, String s1, Throwable throwable) {
            MethodTrace.enter(41014);
            VerifyLog.warnLog(s, s1 + " throwable = " + throwable.getMessage());
            MethodTrace.exit(41014);
          }
        });
    // The values 10000, 10000 and 20000 are passed to CtSetting for this pre-login request.
    CtSetting ctSetting = new CtSetting(10 * 1000, 10 * 1000, 20 * 1000);
    ResultListener ctResultlistener = new ResultListener() {
      @Override
      public void onResult(String s) {
        MethodTrace.enter(41015);
        try {
          VerifyLog.debugLog("Ct2AuthImpl", "onResult:" + s);
          JSONObject jsonObject = new JSONObject(s);
          int result = jsonObject.optInt("result");
          String msg = jsonObject.optString("msg");
          String accessCode = null, phone = null, operatorType = null, gwAuth = null;
          JSONObject data = jsonObject.optJSONObject("data");
          // When the reply has no data object, the cached fields keep their values from an earlier
          // pre-login. The bundle below reads the gwAuth field, not the local variable, so it can
          // then carry an older gwAuth.
          if (null != data) {
            accessCode = data.optString("accessCode");
            Ct2AuthImpl.this.accessCode = accessCode;
            phone = data.optString("number");
            operatorType = data.optString("operatorType");
            Ct2AuthImpl.this.operatorType = operatorType;
            gwAuth = data.optString("gwAuth");
            Ct2AuthImpl.this.gwAuth = gwAuth;
            int expiredTime = data.optInt("expiredTime");
            VerifyLog.info("Ct2AuthImpl",
                "[parseLoginAccessCodeFromCt] ct prelogin expire time = " + expiredTime);
          }
          // Success needs all three conditions: result 0, an operatorType equal to CT_CHANNEL, and
          // a non-empty accessCode.
          boolean successful = (result == 0 && AuthChannel.CT_CHANNEL.equals(operatorType)
              && !TextUtils.isEmpty(accessCode));

          // For example, result -20005 maps to 2017 and 30901 maps to 6006. Result 0 with an empty
          // accessCode is neither a retry code nor 30901, so it maps to 7001.
          int code = successful ? 7000
              : retryCodes.contains(result) ? 2017
                  : (result == 30901 ? 6006
                      : 7001);
          Bundle bundle = new Bundle();
          bundle.putString("ct2_gwAuth", Ct2AuthImpl.this.gwAuth);
          callback.onResult(providerName, s, code, operatorType, result, msg, accessCode, phone,
              null, bundle);
        } catch (Throwable e) {
          VerifyLog.warnLog("Ct2AuthImpl", "ct prelogin e: " + e);
          String error = e.getMessage();
          callback.onResult(providerName, s, 7001, "", -1, error, "", "",
              "", null);
        }
        MethodTrace.exit(41015);
      }
    };
    ctAuth.requestPreLogin(ctSetting, ctResultlistener);
    MethodTrace.exit(41027);
  }

  @Override
  public void loginAuth(AuthCallback callback) {
    MethodTrace.enter(41031);
    String accessCode = this.accessCode;
    String authCode = this.gwAuth;
    String operatorType = this.operatorType;
    this.accessCode = null;
    this.gwAuth = null;
    this.operatorType = null;


    VerifyLog.debugLog("Ct2AuthImpl", "login " + "appId: " + ctAppId);
    int code = 6000;
    String message = "";
    // Both accessCode and gwAuth must be present. The cached operatorType is not checked here.
    boolean invalid = (TextUtils.isEmpty(accessCode) || TextUtils.isEmpty(authCode));
    if (invalid) {
      VerifyLog.warnLog("Ct2AuthImpl", "ct login e . prelogin result invalid . ");
      code = 6006;
    }
    Bundle out = null;
    // The gwAuth bundle is attached only on 6000. On 6006 the callback receives a null bundle.
    if (code == 6000) {
      out = new Bundle();
      out.putString("ct2_gwAuth", authCode);
    }
    callback.onResult(providerName, message, code, operatorType, 0, "", accessCode, "", "", out);
    MethodTrace.exit(41031);
  }

}
