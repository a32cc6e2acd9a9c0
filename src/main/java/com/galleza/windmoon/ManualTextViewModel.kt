/*
 * Loads the chat-group manual text through ChatGroupManualService and exposes it as manualText. A
 * failure is reported through the optional callback instead.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.family.http.ChatGroupManual

class ManualTextViewModel: BaseViewModel() {

    val manualText: StateLiveData<String>

    init {
        MethodTracer.begin(3782)
        manualText = StateLiveData()
        MethodTracer.end(3782)
    }

    /**
     * failAction gets the server's text when the error carries data, else a fixed message; it may
     * be null.
     */
    fun loadManualText(failAction: ((String) -> Unit)?) {
        MethodTracer.begin(3779)
        fragmentViewModel<ChatGroupManualService, ChatGroupManual>(
                ChatGroupManualService::class.java,
                request = {
                    fetchManualText()
                },
                success = {
                    MethodTracer.begin(3773)
                    it.data?.run {
                        // postValue lets the success callback run off the main thread; nothing is
                        // posted when the response has no data.
                        manualText.postValue(text)
                    }
                    MethodTracer.end(3773)
                },
                error = {
                    MethodTracer.begin(3775)
                    failAction?.invoke(it.data?.text ?: "网络请求失败，请重试")
                    MethodTracer.end(3775)
                }
        )
        MethodTracer.end(3779)
    }


}
