/*
 * Builds and sends the phone-number account requests: sending codes, phone login, binding,
 * rebinding, verification and token-based fast login. Each public method fills a fresh nested
 * request object and passes it to RequestSender with a typed response holder. It then returns the
 * resulting Observable. The nested request constructors are private, so only this class creates
 * them. loginWithPhone is the only method here that writes shared state, storing a login expiry
 * through AccountCtrl before it sends.
 */
package com.quavatro.tenon.login.model;

import com.galleza.windmoon.DeviceConfig;
import com.galleza.windmoon.MethodTrace;
import com.galleza.windmoon.ModelResponse;
import com.galleza.windmoon.RequestMeta;
import com.galleza.windmoon.RequestSender;
import com.galleza.windmoon.ResponseWrapper;
import com.galleza.windmoon.RequestCallback;
import com.galleza.windmoon.UserManager;
import com.quavatro.ingkee.common.plugin.model.BaseModel;
import com.quavatro.ingkee.entity.account.LoginResultModel;
import com.quavatro.ingkee.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.ingkee.mechanism.http.build.InkeDefineUrlBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.tenon.login.account.entity.PhoneVoiceCodeModel;
import com.quavatro.tenon.login.account.entity.ShortCodeModel;

import java.util.concurrent.TimeUnit;

import rx.Observable;

public class PhoneLoginCtrl {
  /**
   * phone, region, secret and source are copied unchanged from sendPhoneCode's arguments.
   */
  @RequestMeta.Request(urlBuilder = InkeDefaultURLBuilder.class, urlKey = "USER_PHONE_CODE")
  static class UserPhoneCodeRequest extends ParamEntity {
    public String phone;
    public String region;
    public String secret;
    public String source;

    private UserPhoneCodeRequest() {}
  }

  /**
   * Holds no uid, unlike the update-phone requests, so it does not depend on UserManager state.
   */
  @RequestMeta.Request(urlBuilder = InkeDefaultURLBuilder.class, urlKey = "USER_PHONE_BIND")
  static class UserPhoneBindRequest extends ParamEntity {
    public String phone;
    public String code;
    public String request_id;
    public String secret;

    private UserPhoneBindRequest() {}
  }

  /**
   * visitor_uid and yd_token have no counterpart in the bind or verify requests; loginWithPhone
   * sets all seven fields.
   */
  @RequestMeta.Request(urlBuilder = InkeDefaultURLBuilder.class, urlKey = "USER_PHONE_LOGIN")
  static class UserPhoneLoginRequest extends ParamEntity {
    public String phone;
    public String code;
    public String request_id;
    public String secret;
    public String dev_name;
    public int visitor_uid;
    public String yd_token;

    private UserPhoneLoginRequest() {}
  }

  /**
   * Selected by cacheKey with InkeDefineUrlBuilder rather than by a urlKey, like the account login
   * request in AccountCtrl.
   */
  @RequestMeta.Request(cacheKey = "/user/account/shanyan_login", urlBuilder = InkeDefineUrlBuilder.class)
  static class FastLoginParam extends ParamEntity {
    public String token;
    public String yd_token;

    private FastLoginParam() {}
  }

  /**
   * uid is not taken from the caller; sendUpdatePhoneCode reads it from UserManager and fixes
   * channel to "authen".
   */
  @RequestMeta.Request(urlBuilder = InkeDefaultURLBuilder.class, urlKey = "UPDATE_PHONE_CODE")
  static class UpdatePhoneCodeRequest extends ParamEntity {
    public int uid;
    public String phone;
    public String region;
    public String channel;
    public String functype;

    private UpdatePhoneCodeRequest() {}
  }

  @RequestMeta.Request(urlBuilder = InkeDefaultURLBuilder.class, urlKey = "UPDATE_PHONE")
  static class UnbindPhoneRequest extends ParamEntity {
    public int uid;
    public int step;
    public String phone;
    public String shortcode;
    public String request_id;

    private UnbindPhoneRequest() {}
  }

  /**
   * Same urlKey and fields as UnbindPhoneRequest; rebindPhone sends it with step fixed to 2.
   */
  @RequestMeta.Request(urlBuilder = InkeDefaultURLBuilder.class, urlKey = "UPDATE_PHONE")
  static class RebindNumberRequest extends ParamEntity {
    public int uid;
    public int step;
    public String phone;
    public String shortcode;
    public String request_id;

    private RebindNumberRequest() {}
  }

  @RequestMeta.Request(urlBuilder = InkeDefaultURLBuilder.class, urlKey = "ACCOUNT_PHONE_VERIFY")
  static class PhoneVerifyRequest extends ParamEntity {
    public String phone;
    public String code;
    public String request_id;
    public String secret;

    private PhoneVerifyRequest() {}
  }

  /**
   * Every argument goes into the request as given, with no check on the phone or region.
   */
  public static Observable<ModelResponse<PhoneVoiceCodeModel>> sendPhoneCode(RequestCallback<ModelResponse<PhoneVoiceCodeModel>> callback, String phone, String region, String secret, String source) {
    MethodTrace.enter(95053);
    UserPhoneCodeRequest requestParam = new UserPhoneCodeRequest();
    requestParam.phone = phone;
    requestParam.region = region;
    requestParam.secret = secret;
    requestParam.source = source;
    Observable<ModelResponse<PhoneVoiceCodeModel>> m = RequestSender.<ModelResponse<PhoneVoiceCodeModel>>sendRequest(requestParam, new ModelResponse<>(PhoneVoiceCodeModel.class), callback, (byte) 0);
    MethodTrace.exit(95053);
    return m;
  }

  /**
   * visitorUid and yd_token are passed straight through, while dev_name comes from DeviceConfig
   * rather than from the caller.
   */
  public static Observable<ResponseWrapper<LoginResultModel>> loginWithPhone(RequestCallback<ResponseWrapper<LoginResultModel>> callback, String requestId, String phone, String code, String secret, int visitorUid
    ,String yd_token
  ) {
    MethodTrace.enter(95055);
    UserPhoneLoginRequest param = new UserPhoneLoginRequest();
    param.phone = phone;
    param.code = code;
    param.secret = secret;
    param.request_id = requestId;
    param.dev_name = DeviceConfig.deviceName; // 设备名称
    param.visitor_uid = visitorUid;
    param.yd_token = yd_token;
    //在这里先保存一次expire time.
    AccountCtrl.saveLoginExpireTime(TimeUnit.DAYS.toMillis(30));
    Observable<ResponseWrapper<LoginResultModel>> m = RequestSender.<ResponseWrapper<LoginResultModel>>sendRequest(param, new ResponseWrapper<LoginResultModel>(LoginResultModel.class), callback, (byte) 0);
    MethodTrace.exit(95055);
    return m;
  }

  /**
   * requestId is the first string argument here, ahead of phone, unlike verifyPhone where it
   * follows code.
   */
  public static Observable<ModelResponse<BaseModel>> bindPhone(RequestCallback<ModelResponse<BaseModel>> callback, String requestId, String phone, String code, String secret) {
    MethodTrace.enter(95056);
    UserPhoneBindRequest param = new UserPhoneBindRequest();
    param.request_id = requestId;
    param.phone = phone;
    param.code = code;
    param.secret = secret;
    Observable<ModelResponse<BaseModel>> m = RequestSender.<ModelResponse<BaseModel>>sendRequest(param, new ModelResponse<>(BaseModel.class), callback, (byte) 0);
    MethodTrace.exit(95056);
    return m;
  }

  public static Observable<ModelResponse<ShortCodeModel>> sendUpdatePhoneCode(RequestCallback<ModelResponse<ShortCodeModel>> callback, String phone, String region, String functype) {
    MethodTrace.enter(95057);
    UpdatePhoneCodeRequest param = new UpdatePhoneCodeRequest();
    // The uid is read when the method runs, so it reflects whichever user UserManager holds at
    // that moment.
    param.uid = UserManager.getInstance().getUid();
    param.phone = phone;
    param.region = region;
    param.channel = "authen";
    param.functype = functype;

    Observable<ModelResponse<ShortCodeModel>> m = RequestSender.sendRequest(param, new ModelResponse<>(ShortCodeModel.class), callback, (byte) 0);
    MethodTrace.exit(95057);
    return m;
  }

  /**
   * shortcode is sent in its own field rather than as code, and step is hard-set to 2 on every
   * call.
   */
  public static Observable<ModelResponse<BaseModel>> rebindPhone(RequestCallback<ModelResponse<BaseModel>> callback, String phone, String requestId, String shortcode) {
    MethodTrace.enter(95059);
    RebindNumberRequest param = new RebindNumberRequest();
    param.uid = UserManager.getInstance().getUid();
    param.step = 2;
    param.phone = phone;
    param.request_id = requestId;
    param.shortcode = shortcode;
    Observable<ModelResponse<BaseModel>> m = RequestSender.<ModelResponse<BaseModel>>sendRequest(param, new ModelResponse<>(BaseModel.class), callback, (byte) 0);
    MethodTrace.exit(95059);
    return m;
  }

  /**
   * There is no callback parameter: null is passed to RequestSender, so the caller has to
   * subscribe to the returned Observable to get the result.
   */
  public static Observable<ResponseWrapper<LoginResultModel>> fastLogin(String token, String ydToken) {
    MethodTrace.enter(95060);
    FastLoginParam param = new FastLoginParam();
    param.token = token;
    param.yd_token = ydToken;
    Observable<ResponseWrapper<LoginResultModel>> m = RequestSender.sendRequest(param, new ResponseWrapper<>(LoginResultModel.class), null, (byte) 0);
    MethodTrace.exit(95060);
    return m;
  }

  /**
   * Built from the same four values as bindPhone but sent under ACCOUNT_PHONE_VERIFY.
   */
  public static Observable<ModelResponse<BaseModel>> verifyPhone(RequestCallback<ModelResponse<BaseModel>> callback, String phone, String code, String request_id, String secret) {
    MethodTrace.enter(95061);
    PhoneVerifyRequest param = new PhoneVerifyRequest();
    param.phone = phone;
    param.code = code;
    param.request_id = request_id;
    param.secret = secret;
    Observable<ModelResponse<BaseModel>> m = RequestSender.<ModelResponse<BaseModel>>sendRequest(param, new ModelResponse<>(BaseModel.class), callback, (byte) 0);
    MethodTrace.exit(95061);
    return m;
  }
}
