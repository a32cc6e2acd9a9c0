/*
 * Receives the result of the JVerification init started by LegacyComponent and only writes the
 * code and result string to the debug log.
 */
package com.galleza.windmoon

import cn.jiguang.verifysdk.api.RequestCallback

internal object JVerifyInitCallback : RequestCallback<String> {
    override fun onResult(code: Int, result: String) {
        MethodTrace.enter(8669)
        logInitResult(code, result)
        MethodTrace.exit(8669)
    }

    private fun logInitResult(code: Int, result: String) {
        MethodTrace.enter(8672)
        AppLogger.logDebug("[LegacyComponent]initJVerification code = $code result = $result")
        MethodTrace.exit(8672)
    }
}
