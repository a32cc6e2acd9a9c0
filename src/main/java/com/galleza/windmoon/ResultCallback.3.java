/*
 * Callback that receives a result as a JSON object.
 */
package com.galleza.windmoon;

import org.json.JSONObject;

public interface ResultCallback {

    void onResult(JSONObject result);
}
