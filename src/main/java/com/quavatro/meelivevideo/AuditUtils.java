/*
 * Sends an audit result record as JSON by POST, off the caller's thread, through a lazily created
 * singleton that owns a single-thread executor.
 */
package com.quavatro.meelivevideo;

import android.util.Log;

import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class AuditUtils {

	private static AuditUtils mAuditUtils = null;
	private ExecutorService mThreadPool = Executors.newSingleThreadExecutor();

	private AuditUtils() {
	}

	/**
	 * The instance is made on the first call and later calls return that same object.
	 */
	public static AuditUtils getInstance() {
		if (mAuditUtils == null) {
			mAuditUtils = new AuditUtils();
		}
		return mAuditUtils;
	}

	/**
	 * Returns at once. Records are built and posted one at a time, in the order they were
	 * submitted, and opt_result is always 1. If a JSON put fails, the partly filled object is
	 * still posted. A failed post is only logged, and the closing log line runs in both cases.
	 */
	public void outerNotifyRequest(final String liveId, final String appName, final String uid, final int optType,
			final String reqId) {
		mThreadPool.execute(() -> {
			final JSONObject jsonObject = new JSONObject();

			try {
				jsonObject.put("liveid", liveId);
				jsonObject.put("app_name", appName);
				jsonObject.put("uid", uid);
				jsonObject.put("sdk_opt_type", optType);
				jsonObject.put("opt_result", 1);
				jsonObject.put("req_id", reqId);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				URL url = new URL("http://audit.example/api/v1/audit/media_sdk_result");
				HttpUtils.doPostJson(jsonObject, url);
			} catch (Exception e) {
				Log.e("ljc", "[audit] doPost2 Exception e:" + e.toString());
				e.printStackTrace();
			}
			Log.e("ljc", "[audit] outerNotifyRequest ok.");
		});
	}
}
