/*
 * Runnable that passes a string to the page's ejsBridge.callbackPreCodeParams function by loading
 * a javascript: URL into the bridge's WebView. The bridge and string are captured at construction,
 * and run() reads the bridge's mWebView and callback only when it executes.
 */
package cn.com.chinatelecom.account.api;

import com.galleza.windmoon.MethodTrace;

final class CallbackPreCodeParamsTask implements Runnable
{
	CallbackPreCodeParamsTask(CtAccountJsBridge aBridge, String aStr) {
		bridge = aBridge;
		str = aStr;
	}

	public final void run()
	{
		MethodTrace.enter(34206);
		if (bridge.mWebView != null)
		{
			// escape the value so it stays inside the single-quoted JS string
			String jsArg = str == null ? null : str.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
			// A null str turns into the JS string 'null', because string concatenation writes a
			// null reference as "null".
			bridge.mWebView.loadUrl("javascript:ejsBridge.callbackPreCodeParams('" + jsArg + "')");
		}
		else if (bridge.callback != null)
		{
			JsCallback localJsCallback = bridge.callback;
			new StringBuilder("javascript:ejsBridge.callbackPreCodeParams('").append(str).append("')");
		}
		MethodTrace.exit(34206);
	}

	private CtAccountJsBridge bridge;
	private String            str;
}
