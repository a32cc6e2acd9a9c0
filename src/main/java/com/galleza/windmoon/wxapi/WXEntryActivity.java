/*
 * Receives callbacks from the WeChat SDK and turns them into app events. Login authorization
 * results become WeixinCodeEvent posts. Every other response is treated as a share result: it
 * shows a toast, sends a UI message and, on success, posts ShareSuccessEvent. onCreate builds and
 * registers the shared API handle and passes it the launching intent, which calls back onReq or
 * onResp. onNewIntent reuses that handle, so it relies on onCreate having run first.
 */
package com.galleza.windmoon.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.galleza.soulmatch.R;
import com.galleza.windmoon.TokenManager;
import com.galleza.windmoon.DebugLog;
import com.galleza.windmoon.EventDispatcher;
import com.galleza.windmoon.GlobalContext;
import com.galleza.windmoon.UiMessageCenter;
import com.galleza.windmoon.MethodTracer;
import com.galleza.windmoon.ShareSuccessEvent;
import com.galleza.windmoon.ToastUtil;
import com.galleza.windmoon.WeixinCodeEvent;
import com.quavatro.ingkee.mechanism.thirdpart.weixin.WXAccount;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

  /**
   * Static, so every onCreate replaces it and all instances share it; onNewIntent uses whatever
   * handle the last onCreate stored.
   */
  private static IWXAPI wxApi;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    MethodTracer.enter(754);
    // Window features must be requested before any content is set, so this comes before
    // super.onCreate.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    wxApi = WXAPIFactory.createWXAPI(GlobalContext.getContext(), WXAccount.getAppId(), true);
    wxApi.registerApp(WXAccount.getAppId());
    // handleIntent parses the WeChat result carried by the intent and calls onReq or onResp on
    // this activity.
    wxApi.handleIntent(this.getIntent(), this);
    // Finishes right after dispatch so the activity does not stay on screen.
    finish();
    MethodTracer.exit(754);
  }

  @Override
  public void onNewIntent(Intent intent) {
    MethodTracer.enter(755);
    super.onNewIntent(intent);
    // Storing the new intent makes later getIntent calls return it instead of the launching one.
    setIntent(intent);
    wxApi.handleIntent(intent, this);
    MethodTracer.exit(755);
  }

  @Override
  public void onDestroy() {
    MethodTracer.enter(756);
    super.onDestroy();
    MethodTracer.exit(756);
  }

  //onReq响应微信的请求
  @Override
  public void onReq(BaseReq req) {
    MethodTracer.enter(757);
    // Only pay requests close the activity; other request types are ignored.
    switch (req.getType()) {
      case ConstantsAPI.COMMAND_PAY_BY_WX:
        finish();
        break;
      default:
        break;
    }
    MethodTracer.exit(757);
  }

  @Override
  public void onResp(BaseResp resp) {
    MethodTracer.enter(762);
    switch (resp.getType()) {
      // The five listed failure codes post a null bundle, and ERR_OK posts the response written
      // into a bundle. Any other errCode posts nothing.
      case ConstantsAPI.COMMAND_SENDAUTH:
        DebugLog.log("onresp::COMMAND_SENDAUTH::resp.errCode" + resp.errCode);
        switch (resp.errCode) {
          case BaseResp.ErrCode.ERR_USER_CANCEL:
          case BaseResp.ErrCode.ERR_UNSUPPORT:
          case BaseResp.ErrCode.ERR_COMM:
          case BaseResp.ErrCode.ERR_SENT_FAILED:
          case BaseResp.ErrCode.ERR_AUTH_DENIED:
            EventDispatcher.getInstance().post(new WeixinCodeEvent("get_weixin_code", null));
            break;

          case BaseResp.ErrCode.ERR_OK:
            Bundle bundle = new Bundle();
            // toBundle copies the response's fields into the bundle that travels with the event.
            resp.toBundle(bundle);
            EventDispatcher.getInstance().post(new WeixinCodeEvent("get_weixin_code", bundle));
            break;
        }
        break;
      // These three command types only close the activity here; their errCode still goes through
      // the share branch below.
      case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
        finish();
        break;
      case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
        finish();
        break;
      case ConstantsAPI.COMMAND_PAY_BY_WX:
        finish();
        break;
    }

    // Every non-auth response is read as a share result, keyed only by errCode. Cancel,
    // auth-denied and unlisted codes show a toast and send a message. Unsupported, comm and
    // send-failed codes only send a message with a negative status and an empty text.
    if (resp.getType() != ConstantsAPI.COMMAND_SENDAUTH) {
      switch (resp.errCode) {
        case BaseResp.ErrCode.ERR_OK:
          ToastUtil.show(GlobalContext.getString(R.string.share_success));
          UiMessageCenter.getInstance().sendMessage(50000, 1, 0, "分享成功");

          // Pairs the current token with the errCode as text and the error string, so errCode 0
          // becomes "0".
          TokenManager.LabeledRef labeledRef = new TokenManager.LabeledRef(TokenManager.getInstance().getToken(), String.valueOf(resp.errCode), resp.errStr);
          EventDispatcher.getInstance().post(new ShareSuccessEvent(labeledRef));
          break;
        case BaseResp.ErrCode.ERR_USER_CANCEL:
          ToastUtil.show(GlobalContext.getString(R.string.share_cancel));
          UiMessageCenter.getInstance().sendMessage(50000, 2, 0, "用户取消分享");
          break;
        case BaseResp.ErrCode.ERR_AUTH_DENIED:
          ToastUtil.show(GlobalContext.getString(R.string.share_fail_auth));
          UiMessageCenter.getInstance().sendMessage(50000, 3, 0, "微信认证失败");

          break;
        case BaseResp.ErrCode.ERR_UNSUPPORT:
          UiMessageCenter.getInstance().sendMessage(50000, -5, 0, "");
          break;
        case BaseResp.ErrCode.ERR_COMM:

          UiMessageCenter.getInstance().sendMessage(50000, -1, 0, "");

          break;
        case BaseResp.ErrCode.ERR_SENT_FAILED:

          UiMessageCenter.getInstance().sendMessage(50000, -3, 0, "");

          break;

        // Any errCode outside the six named constants shows the unknown-failure toast.
        default:
          ToastUtil.show(GlobalContext.getString(R.string.share_fail_unknown));
          UiMessageCenter.getInstance().sendMessage(50000, 4, 0, "未知错误");
          break;
      }
    }
    MethodTracer.exit(762);
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // Reports each focus change of this activity to the tracer.
    MethodTracer.onFocusChanged(this, hasFocus);
  }
}
