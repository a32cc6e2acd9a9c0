/*
 * Receives WeChat Pay results and forwards them to a static PayCallback. onCreate and onNewIntent
 * hand the intent to the SDK, which calls onResp. A pay response maps to 0 for success, -2 for
 * cancel or -1 for any other error. Each result is shown as a toast and passed with a message to
 * the callback, and then the activity finishes. The callback is a single static field that is set
 * from outside and cleared in onDestroy.
 */
package com.galleza.windmoon.wxapi;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.galleza.windmoon.MethodTracer;
import com.galleza.windmoon.ToastUtil;
import com.quavatro.ingkee.mechanism.thirdpart.weixin.WXAccount;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler{

    private IWXAPI wxApi;
    /**
     * Holds only one listener at a time; while it is null, results appear only as toasts.
     */
    public static PayCallback callback = null;

    @Override
    public void onDestroy(){
        MethodTracer.enter(759);
        super.onDestroy();
        // Clearing here drops the listener whenever this activity is destroyed, so a caller must
        // set it again before the next result.
        callback = null;
        MethodTracer.exit(759);
    }

    /**
     * @param code 0 充值成功             用户取消 -2             失败 -1
     */
    private static void handleMessage(int code, String message) {
        MethodTracer.enter(758);
        // Reads the field once into a local so that the null check and the call use the same
        // reference.
        PayCallback current = callback;
        if (current == null) {
            MethodTracer.exit(758);
            return;
        }
        current.onResult(code, message);
        MethodTracer.exit(758);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTracer.enter(760);
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, WXAccount.getAppId());
        wxApi.handleIntent(getIntent(), this);
        MethodTracer.exit(760);
    }

    @Override
    public void onNewIntent(Intent intent) {
        MethodTracer.enter(761);
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
        MethodTracer.exit(761);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        MethodTracer.enter(763);
        // Non-pay responses skip the callback but still reach finish.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == 0) {
                ToastUtil.show("充值成功");
                handleMessage(0, "微信充值成功");
            } else if (resp.errCode == -2) {
                ToastUtil.show("用户取消充值");
                handleMessage(-2, "微信充值用户取消");
            } else {
                ToastUtil.show("充值失败");
                // Keeps the raw errCode and errStr because the code passed on is collapsed to -1;
                // for example, errCode -5 yields a message containing err=-5.
                handleMessage(-1, "微信充值失败(err=" + resp.errCode + ", msg=" + resp.errStr + ")");
            }
        }

        finish();
        MethodTracer.exit(763);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        MethodTracer.onFocusChanged(this, hasFocus);
    }

    public interface PayCallback {
        void onResult(int code, String message);
    }
}
