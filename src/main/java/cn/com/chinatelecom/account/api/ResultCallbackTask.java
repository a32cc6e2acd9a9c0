/*
 * Runnable that delivers a JSON result to a ResultListener as text, first adding the request id
 * under "reqId" when one is given, then calls ReqTracker.finish for that id.
 */
package cn.com.chinatelecom.account.api;

import cn.com.chinatelecom.account.api.util.ReqTracker;

import com.galleza.windmoon.MethodTrace;

import org.json.JSONObject;

final class ResultCallbackTask implements Runnable
{
	ResultCallbackTask(ResultListener aListener, String aRid, JSONObject aJson) {
		listener = aListener;
		rid = aRid;
		json = aJson;
	}

	public final void run()
	{
		MethodTrace.enter(36023);
		if (listener != null)
		{
			try
			{
				String str = rid;
				if (str != null)
				{
					// put changes the caller's JSONObject itself, so the id stays in it after
					// delivery.
					json.put("reqId", str);
				}
				listener.onResult(json.toString());
			}
			catch (Throwable localThrowable)
			{
				localThrowable.printStackTrace();
			}
			// Reached even when onResult throws, because the Throwable is caught above.
			ReqTracker.finish(rid);
		}
		MethodTrace.exit(36023);
	}

	private ResultListener listener;
	private String         rid;
	private JSONObject     json;
}
