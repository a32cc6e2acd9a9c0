/*
 * Runnable that passes a string to the page's ejsBridge.callbackPreCode function by loading a
 * javascript: URL into the bridge's WebView. It reads the bridge's mWebView and callback only when
 * run() executes, not at construction.
 */
package cn.com.chinatelecom.account.api;

import com.galleza.windmoon.MethodTrace;

final class CallbackPreCodeTask implements Runnable
{
	CallbackPreCodeTask(CtAccountJsBridge aBridge, String aStr) {
		bridge = aBridge;
		str = aStr;
	}

	public final void run()
	{
		MethodTrace.enter(33860);
		if (bridge.mWebView != null)
		{
			// escape the value so it stays inside the single-quoted JS string
			String jsArg = str == null ? null : str.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
			// A null str turns into the JS string 'null' through concatenation.
			bridge.mWebView.loadUrl("javascript:ejsBridge.callbackPreCode('" + jsArg + "')");
		}
		else if (bridge.callback != null)
		{
			JsCallback localJsCallback = bridge.callback;
			new StringBuilder("javascript:ejsBridge.callbackPreCode('").append(str).append("')");
		}
		MethodTrace.exit(33860);
	}

	private CtAccountJsBridge bridge;
	private String            str;
}
