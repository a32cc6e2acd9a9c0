/*
 * Parses a semicolon-separated payment result string into the resultStatus and result fields, then
 * derives a display message and success and cancel flags from the status code. Fields not found in
 * the input keep their defaults: "0" for the status and an empty result.
 */
package com.galleza.windmoon

class AlipayResult(data:String) {

    var resultStatus: String = "0"
        private set
    var result: String = ""
        private set

    init {
        var splits = data.split(";")
        splits.forEach {
            when {
                // The resultStatus branch must stay before the result branch, because
                // "resultStatus" also starts with "result".
                it.startsWith("resultStatus") -> {
                    resultStatus = parseField(it, "resultStatus")
                }
                it.startsWith("result") -> {
                    result = parseField(it, "result")
                }
            }
        }
    }

    val message: String get() {
        val message = messages[resultStatus]
        return message ?: "未知错误"
    }

    val isSuccess: Boolean get() {
        return "9000" == resultStatus
    }

    val isCancelled: Boolean get() {
        return "6001" == resultStatus || "6002" == resultStatus
    }

    /**
     * The value is taken from after "key={" up to the last "}"; for example, "resultStatus={9000}"
     * gives start 0+12+2=14 and end 18, so the result is "9000".
     */
    fun parseField(content: String, key: String): String {
        return content.substring(content.indexOf("$key={") + key.length + 2, content.lastIndexOf("}"))
    }

    companion object {
        private val messages = mapOf(
            "4000" to "系统异常,请检查您的支付宝客户端是否正确安装",
            "4001" to "数据格式不正确",
            "4003" to "该用户绑定的支付宝账户被冻结或不允许支付",
            "4004" to "该用户已解除绑定",
            "4005" to "绑定失败或没有绑定",
            "4006" to "订单支付失败",
            "4010" to "重新绑定账户",
            "6000" to "支付服务正在进行升级操作",
            "6001" to "用户中途取消支付",
            "6002" to "用户中途取消支付",
            "8000" to "支付结果确认中"
        )
    }

}
