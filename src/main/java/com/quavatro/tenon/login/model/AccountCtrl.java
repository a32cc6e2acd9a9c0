/*
 * Sends the account login and session-check requests. accountLogin first persists the numeric
 * expiry through saveLoginExpireTime. It then fills a fresh request with the caller's credentials,
 * the device name and an RSA secret from buildSecret, and returns the Observable from
 * RequestSender. checkSession sends the session and token through sendListRequest instead. The
 * expiry stored under "login_expire_time" is shared state that PhoneLoginCtrl also writes.
 */
package com.quavatro.tenon.login.model;

import com.galleza.windmoon.AppContext;
import com.galleza.windmoon.DeviceConfig;
import com.galleza.windmoon.MethodTrace;
import com.galleza.windmoon.ModelResponse;
import com.galleza.windmoon.PrefsManager;
import com.galleza.windmoon.RequestMeta;
import com.galleza.windmoon.RequestSender;
import com.galleza.windmoon.ResponseWrapper;
import com.galleza.windmoon.RequestCallback;
import com.galleza.windmoon.RsaUtils;
import com.quavatro.ingkee.base.utils.digest.Hex;
import com.quavatro.ingkee.entity.account.LoginResultModel;
import com.quavatro.ingkee.mechanism.config.InkeConfig;
import com.quavatro.ingkee.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.ingkee.mechanism.http.build.InkeDefineUrlBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;

import java.nio.charset.Charset;
import java.security.PublicKey;

import rx.Observable;

public class AccountCtrl {
  private static final String TAG = AccountCtrl.class.getSimpleName();
  private static long sLastExpireTime = -1L;

  @RequestMeta.Request(cacheKey = "/user/account/logins", urlBuilder = InkeDefineUrlBuilder.class)
  static class UserAccountSecretRequestParams extends ParamEntity {
    /**
     * accountLogin never assigns visitor_uid, so it is sent with the int default 0.
     */
    public int visitor_uid;
    public String platform;
    public String openid;
    public String access_token;
    public String expire_time;
    public String secret;
    public String dev_name;
    public String yd_token;

    /**
     * Private, so only code inside AccountCtrl can create this request.
     */
    private UserAccountSecretRequestParams() {}
  }

  @RequestMeta.Request(urlBuilder = InkeDefaultURLBuilder.class, urlKey = "USER_ACCOUNT_SECRET")
  static class LoginWithWechatRequestParams extends ParamEntity {
    public int visitor_uid;
    public String platform;
    public String openid;
    public String access_token;
    public String expire_time;
    public String secret;
    public String weixin_openid;
    public String dev_name;

    private LoginWithWechatRequestParams() {}
  }

  @RequestMeta.Request(urlBuilder = InkeDefaultURLBuilder.class, urlKey = "USER_CHECK_SESSION")
  static class CheckSessionRequestParams extends ParamEntity {
    public String session;
    public String yd_token;

    private CheckSessionRequestParams() {}
  }


  /**
   * The long expire is only stored locally, while the string expire_time goes both into the
   * request and into the secret; nothing here checks the two against each other.
   */
  public static Observable<ResponseWrapper<LoginResultModel>> accountLogin(String platform, String openid, String access_token, long expire, String expire_time, String yd_token , RequestCallback<ResponseWrapper<LoginResultModel>> callback) {
    MethodTrace.enter(93699);
    // Written before the request is built, so the stored expiry changes even if the send later
    // fails.
    saveLoginExpireTime(expire);

    UserAccountSecretRequestParams params = new UserAccountSecretRequestParams();
    params.platform = platform;
    params.openid = openid;
    params.access_token = access_token;
    params.expire_time = expire_time;
    // Built from the same openid and expire_time as the request fields beside it.
    params.secret = buildSecret(openid, expire_time);
    params.dev_name = DeviceConfig.deviceName;
    params.yd_token = yd_token;

    Observable<ResponseWrapper<LoginResultModel>> m = RequestSender.<ResponseWrapper<LoginResultModel>>sendRequest(params, new ResponseWrapper<LoginResultModel>(LoginResultModel.class), callback, (byte) 0);
    MethodTrace.exit(93699);
    return m;
  }

  // openid#expire_time#licenceId, encrypted with the bundled RSA public key and hex-encoded; empty on failure.
  public static String buildSecret(String openid, String expire_time) {
    MethodTrace.enter(93700);
    String seq = openid + "#" + expire_time + "#" + InkeConfig.getLicenceId();
    try {
      // The key file is read from the app assets on every call, and any exception from loading,
      // encrypting or hex-encoding lands in the catch below.
      PublicKey pub_key = RsaUtils.loadPublicKey(AppContext.getApplication().getResources().getAssets().open("rsa_public_key.pem"));
      byte[] enc_data = RsaUtils.encrypt(seq.getBytes(Charset.forName("UTF-8")), pub_key);
      String hex_str = Hex.encodeHexString(enc_data);
      MethodTrace.exit(93700);
      return hex_str;
    } catch (Exception e) {
      e.printStackTrace();
      // exit runs on this failure path as well as on success, so each enter is matched.
      MethodTrace.exit(93700);
      return "";
    }
  }

  /**
   * Stores millis under "login_expire_time", and each call overwrites the previous value.
   */
  public static void saveLoginExpireTime(long millis) {
    MethodTrace.enter(93703);
    PrefsManager.getInstance().putLong("login_expire_time", millis);
    PrefsManager.getInstance().apply();
    MethodTrace.exit(93703);
  }

  /**
   * Unlike the login calls, this goes through sendListRequest, with the response parsed as
   * UserCheckSessionResultModel.
   */
  public static Observable<ModelResponse<UserCheckSessionResultModel>> checkSession(RequestCallback<ModelResponse<UserCheckSessionResultModel>> callback, String session, String yd_token) {
    MethodTrace.enter(93704);
    CheckSessionRequestParams requestParam = new CheckSessionRequestParams();
    requestParam.session = session;
    requestParam.yd_token = yd_token;

    Observable<ModelResponse<UserCheckSessionResultModel>> m = RequestSender.<ModelResponse<UserCheckSessionResultModel>>sendListRequest(requestParam, new ModelResponse<>(UserCheckSessionResultModel.class), callback, (byte) 0);
    MethodTrace.exit(93704);
    return m;
  }
}
