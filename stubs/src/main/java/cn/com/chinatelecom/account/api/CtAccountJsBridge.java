// Stand-in for cn.com.chinatelecom.account.api.CtAccountJsBridge of China Telecom's account SDK (cn.com.chinatelecom.account.api, not served here): the page's web view
// and the native callback that results are handed to.
package cn.com.chinatelecom.account.api;

import android.webkit.WebView;

public class CtAccountJsBridge {
    public WebView mWebView;
    public JsCallback callback;
}
