/*
 * Handles a tap on the blind-box open button by sending an open request for the box's ids and
 * showing the result on the holder. After the throttle check, a coroutine on the main dispatcher
 * builds the params from the current uid and content.boxIdArray and calls the service's draw
 * through ApiCaller.request. Error code 0 on success and 6006 on failure both lead to
 * setOpenedBoxUI and then saveSendBoxData; every other outcome only shows a toast.
 */
package com.galleza.soulmatch.view_holder.private_chat

import android.view.View
import com.galleza.soulmatch.bean.IMBoxSendContent
import com.galleza.soulmatch.bean.receive.IMMessageReceiveBean
import com.galleza.soulmatch.http.ApiBlindBoxOpenParams
import com.galleza.windmoon.ApiCaller
import com.galleza.windmoon.BlindBoxService as ApiService
import com.galleza.windmoon.Logger
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.bindToHost
import com.galleza.windmoon.postToast
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class OpenBoxClickListener(
    private val vh: IMIncomingSendBoxVH,
    private val content: IMBoxSendContent,
    private val bean: IMMessageReceiveBean
) : View.OnClickListener {

    override fun onClick(view: View) {
        MethodTrace.enter(17852)
        // Taps that shouldThrottle rejects return without starting a request.
        if (shouldThrottle(view)) {
            MethodTrace.exit(17852)
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            MethodTrace.enter(17699)
            val params = ApiBlindBoxOpenParams(UserManager.ins().uid, content.boxIdArray)
            ApiCaller.request(
                ApiService::class.java,
                {
                    MethodTrace.enter(17793)
                    // The request lambda receives the service instance and returns the draw
                    // response, which ApiCaller routes to success or failure.
                    val result = it.draw(params)
                    MethodTrace.exit(17793)
                    result
                },
                success = {
                    MethodTrace.enter(17857)
                    MethodTrace.enter(17859)
                    if (it.errorCode == 0) {
                        vh.setOpenedBoxUI()
                        vh.saveSendBoxData(bean)
                    } else {
                        postToast(it.errorMsg ?: "开启盲盒失败")
                    }
                    Logger.log("apiBlindBoxOpen, success, msg = ${it.errorMsg}, code = ${it.errorCode}")
                    MethodTrace.exit(17859)
                    MethodTrace.exit(17857)
                }, failure = {
                    MethodTrace.enter(17942)
                    MethodTrace.enter(17946)
                    Logger.log("apiBlindBoxOpen, failure, msg = ${it.errorMsg}, code = ${it.errorCode}")
                    // 6006: the box has already been opened
                    if (6006 == it.errorCode) {
                        postToast(it.errorMsg ?: "您已经开启过该盲盒")
                        // An already-opened box is also marked opened on this device, so the
                        // button is disabled and the record is saved just as after a fresh open.
                        vh.setOpenedBoxUI()
                        vh.saveSendBoxData(bean)
                    } else {
                        postToast(it.errorMsg ?: "开启盲盒失败")
                    }
                    MethodTrace.exit(17946)
                    MethodTrace.exit(17942)
                }
            )
            MethodTrace.exit(17699)
        }.bindToHost(view)
        MethodTrace.exit(17852)
    }

}
