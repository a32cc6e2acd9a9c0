package com.galleza.windmoon

/** Hands each reply that the request layer parsed to one listener (the app's login-expiry check). */
object NetworkResultHooks {
    interface ResultListener2 {
        fun onResult(rsp: BaseResponse<*>)
    }

    @Volatile
    private var listener: ResultListener2? = null

    @JvmStatic
    fun setResultListener(resultListener: ResultListener2?) {
        listener = resultListener
    }

    @JvmStatic
    fun dispatch(rsp: BaseResponse<*>) {
        listener?.onResult(rsp)
    }
}
