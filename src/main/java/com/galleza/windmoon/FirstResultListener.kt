/*
 * Records a single outcome from a ReportCallback. Whichever of onSuccess or onFail runs first sets
 * done, so every later call is ignored.
 */
package com.galleza.windmoon

import org.json.JSONObject

/**
 * Keeps only the first result it receives, success or error.
 */
class FirstResultListener : ReportCallback {

    var json: String? = null
        private set

    var code: Int? = null
        private set

    var error: Throwable? = null
        private set

    private var done: Boolean = false

    override fun onSuccess(json: JSONObject?) {
        if (!done) {
            done = true
            this.json = json?.toString()
            // A success is reported as code 0 alongside the JSON text.
            this.code = 0
        }
    }

    override fun onFail(code: Int, error: Throwable?) {
        if (!done) {
            done = true
            this.error = error
            this.code = code
        }
    }

}
