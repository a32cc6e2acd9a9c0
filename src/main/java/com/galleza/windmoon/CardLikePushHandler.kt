package com.galleza.windmoon

import com.galleza.soulmatch.business.push.passthrough.PushModel

class CardLikePushHandler : TypedPushHandler("card_like") {

    /**
     * Logs the receiving uid, hands the push to the pages that show card likes, and always returns
     * true without calling the base handle.
     */
    override fun handle(model: PushModel): Boolean {
        Trace.enter(4476)
        val loginModel = UserManager.ins()
        Logger.debugCaller("收到卡片喜欢的推送消息==%s", "push to ${loginModel.uid}")
        PushEventBus.getInstance().post(model)
        Trace.exit(4476)
        return true
    }
}
