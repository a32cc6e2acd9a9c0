/*
 * Parses the inherited pageUrl string into an OpenLinkModel, then on report opens its url in an
 * external browser or in InKeWebActivity, chosen by data.openInBrowser.
 */
package com.galleza.windmoon;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.quavatro.ingkee.common.widget.webkit.InKeWebActivity;
import com.quavatro.ingkee.mechanism.servicecenter.webservice.WebKitParam;

public class LinkStateParams extends JsActionHandler {

    OpenLinkModel linkState;

    public LinkStateParams(String empty, JsListener bridgeCallback) {
        super(empty, bridgeCallback);
    }

    @Override
    public void refreshAlipayState() {
        MethodTrace.enter(263);
        linkState = JsonUtils.fromJson(pageUrl, OpenLinkModel.class);
        MethodTrace.exit(263);
    }

    @Override
    public void reportAlipayState() {
        MethodTrace.enter(270);
        // Nothing is opened unless a model, its payload and a non-empty url are all present.
        if (linkState != null && linkState.data != null && !TextUtils.isEmpty(linkState.data.url)) {
            OpenLinkModel.PayloadData data = linkState.data;
            if (data.openInBrowser) {
                try {
                    Uri uri = Uri.parse(linkState.data.url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // Required because the activity is started from a Context that need not be an
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppContextHolder.getContext().startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.postToast("跳转到浏览器失败");
                    e.printStackTrace();
                }
            } else {

                WebKitParam param = new WebKitParam(data.url, false);
                param.setFrom("js_openlink");
                InKeWebActivity.openLink(AppContextHolder.getContext(), param);
            }
        }
        MethodTrace.exit(270);
    }
}
