/*
 * Handles the sendgifts deep link. It reads peer_id, opens the private chat screen for that peer
 * with the gift wall shown, and posts true to the flag. A missing or unusable peer_id posts false
 * and opens nothing. Each return path exits the MethodTrace section it entered.
 */
package com.galleza.windmoon

import android.content.Context
import android.net.Uri
import com.galleza.soulmatch.IMMessageListActivity

class SendGiftsRoute : BaseRoute() {
    override val pname: String
        get() = "sendgifts"
    override val isEnabled: Boolean
        get() = true

    override fun navigate(context: Context, uri: Uri, converter: Any?,
                          flag: FlagLiveData<Boolean>) {
        MethodTrace.enter(5040)
        LogUtil.debug("Route:进入跳转私聊界面打开送礼面板逻辑 uri = $uri")
        var fromId: Int
        // For example, "42" gives 42. A missing parameter gives null and then -1, and "abc" throws
        // NumberFormatException, which also maps to -1.
        fromId = try {
            val param = uri.getQueryParameter("peer_id")
            param?.toInt() ?: -1
        } catch (e: NullPointerException) {
            -1
        } catch (e: NumberFormatException) {
            -1
        } catch (e: IllegalStateException) {
            -1
        }

        // An explicit peer_id of "-1" is treated the same as a missing one.
        if (fromId == -1) {
            flag.postValue(false)
            MethodTrace.exit(5040)
            return
        }

        IMMessageListActivity.Starter(context, fromId, "showGifWall").start()
        flag.postValue(true)
        MethodTrace.exit(5040)
    }

    companion object {
        init {
            MethodTrace.enter(5042)
            MethodTrace.exit(5042)
        }
    }
}
