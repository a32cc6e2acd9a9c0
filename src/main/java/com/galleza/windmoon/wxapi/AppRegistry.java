/*
 * On any broadcast, creates a WeChat API handle without an app id and registers the app id from
 * WXAccount with the WeChat SDK.
 */
package com.galleza.windmoon.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galleza.windmoon.MethodTracer;
import com.quavatro.ingkee.mechanism.thirdpart.weixin.WXAccount;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegistry extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    MethodTracer.enter(764);
    IWXAPI api = WXAPIFactory.createWXAPI(context, null);
    api.registerApp(WXAccount.getAppId());
    MethodTracer.exit(764);
  }
}
