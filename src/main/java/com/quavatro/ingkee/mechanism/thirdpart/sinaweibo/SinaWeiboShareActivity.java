/*
 * Receives the result of a Sina Weibo share, reports it to the rest of the app, and then closes
 * itself with a slide-out animation. onCreate builds a WeiboShareHelper, registers it and passes
 * it the launching intent. onNewIntent does the same for intents that arrive later, so the helper
 * must already exist before either one processes an intent. Results come back either through
 * onResponse, which maps the error code to a toast and a UiMessageCenter message and then
 * finishes, or through the onWbShare callbacks, which forward to ShareResponder.
 */
package com.quavatro.ingkee.mechanism.thirdpart.sinaweibo;

import android.content.Intent;
import android.os.Bundle;

import com.galleza.windmoon.MethodTracer;
import com.galleza.windmoon.ResourceHelper;
import com.galleza.windmoon.ToastHelper;
import com.galleza.windmoon.UiMessageCenter;
import com.galleza.windmoon.ResponseMessage;
import com.galleza.windmoon.ShareResponder;
import com.galleza.windmoon.WeiboShareHandler;
import com.galleza.windmoon.WeiboShareHelper;
import com.quavatro.ingkee.common.R;
import com.quavatro.ingkee.common.widget.base.IngKeeBaseActivity;

public class SinaWeiboShareActivity extends IngKeeBaseActivity implements WeiboShareHandler.ResponseCallback {
    /** 微博分享接口实例 */
    private WeiboShareHelper shareHandler = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTracer.enter(93007);
        super.onCreate(savedInstanceState);

        // 创建微博分享接口实例
        shareHandler = new WeiboShareHelper(this);
        // 注册分享客户端
        shareHandler.registerApp();

        // 接收微客户端博请求的数据。
        try {
            // Any exception from handling the launch intent is printed and swallowed, so onCreate
            // still completes and its trace exit still runs.
            shareHandler.handleShareResult(this.getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MethodTracer.exit(93007);
    }

    @Override
    public void onNewIntent(Intent intent) {
        MethodTracer.enter(93008);
        super.onNewIntent(intent);

        // This call is not wrapped in a try block, so an exception here propagates out of
        // onNewIntent.
        shareHandler.handleShareResult(intent, this);
        MethodTracer.exit(93008);
    }

    @Override
    public void onResponse(ResponseMessage baseResponse) {
        MethodTracer.enter(93012);
        // Codes 0, 1 and 2 each send message 50001 with a distinct second argument (1 for success,
        // 2 for cancel, 4 for failure). Any other code sends nothing and shows no toast.
        switch (baseResponse.errCode) {
            // 取消
            case 1:
                UiMessageCenter.getInstance().sendMessage(50001, 2, 0, "");
                break;
            // 分享成功
            case 0:
                ToastHelper.show(ResourceHelper.getString(R.string.share_send_weibo_success));
                UiMessageCenter.getInstance().sendMessage(50001, 1,
                        0, "");
                break;
            // 分享失败
            case 2:
                ToastHelper.show(ResourceHelper.getString(R.string.share_failure));
                UiMessageCenter.getInstance().sendMessage(50001, 4,
                        0, null);
                break;
        }
        // Reached for every error code, so the activity closes whatever the share outcome was.
        SinaWeiboShareActivity.this.finish();
        MethodTracer.exit(93012);
    }

    @Override
    public void finish() {
        MethodTracer.enter(93014);
        super.finish();
        // Called after super.finish so this exit animation replaces the default transition; 0
        // means the activity underneath gets no enter animation.
        overridePendingTransition(0, R.anim.slide_right_out);
        MethodTracer.exit(93014);
    }

    @Override
    public void onDestroy() {
        MethodTracer.enter(93015);
        super.onDestroy();
        MethodTracer.exit(93015);
    }

    @Override
    public void onWbShareSuccess() {
        // These three callbacks only notify ShareResponder and do not finish the activity; in this
        // class only onResponse closes it.
        ShareResponder.notifySuccess(this);
    }

    @Override
    public void onWbShareCancel() {
        ShareResponder.notifyCancel(this);
    }

    @Override
    public void onWbShareFail() {
        ShareResponder.notifyFail(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        MethodTracer.onWindowFocus(this, hasFocus);
    }
}
