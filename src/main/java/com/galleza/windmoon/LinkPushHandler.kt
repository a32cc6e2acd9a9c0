package com.galleza.windmoon

import com.galleza.soulmatch.business.push.passthrough.PushModel

internal class LinkPushHandler : TypedPushHandler("link_new", arrayOf("link")) {

    init {
        MethodTrace.enter(4492)
        MethodTrace.exit(4492)
    }

    /**
     * Routes the link only while the app is in the foreground and the push was not sent by the
     * current user. It returns true either way.
     */
    override fun handle(model: PushModel): Boolean {
        MethodTrace.enter(4490)
        Logger.debugCaller("收到透传统跳地址的推送消息==%s", model.link)
        if (AppStatus.isAppInForeground() && model.sender != UserManager.ins().uid) {
            LinkRouter.openLink(GlobalContext.getApplication(), model.link)
        }
        MethodTrace.exit(4490)
        return true
    }
}
