/*
 * Callback that receives one parsed JSON object as a result.
 */
package com.galleza.windmoon;

import org.json.JSONObject;

public interface JsonResultListener {
    void onJsonResult(JSONObject json);
}
