/*
 * Handles routes whose pname is "message". It reads peer_id from the URI, opens the message list
 * for that peer and posts true to flag, or posts false when no usable id is found. buildPeerUri
 * builds the URI in the form this route parses.
 */
package com.galleza.windmoon

import android.content.Context
import android.net.Uri
import com.galleza.soulmatch.IMMessageListActivity

/**
 * URI:soulmatch://app?pname=message&peer_id=$peerId
 */
class MessageRoute : RouteTarget() {
    override val pname: String
        get() {
            return "message"
        }

    override val isEnabled: Boolean
        get() {
            return true
        }

    override fun route(context: Context, inkeUri: Uri, param: Any?, flag: RouteResult<Boolean>) {
        TraceServiceImpl.enter(5007)
        AppLog.log("Route:进入跳转消息列表逻辑")
        // -1 marks that no usable peer id was found, so a URI that carries peer_id=-1 is also
        // rejected.
        var peerId = -1
        try {
            val peerIdS = inkeUri.getQueryParameter("peer_id")

            if (peerIdS != null) {
                // parseInt throws NumberFormatException for text such as "abc" or "99999999999".
                // The catch below leaves peerId at -1.
                peerId = java.lang.Integer.parseInt(peerIdS)
            }
        } catch (e: NullPointerException) {
        } catch (e: NumberFormatException) {
        } catch (e: IllegalStateException) {
            //ignore
        }

        if (peerId == -1) {
            flag.postValue(false)
            TraceServiceImpl.exit(5007)
            return
        }
        // The activity is launched before true is posted, so true is reported only after start()
        // returns.
        IMMessageListActivity.Launcher(context, peerId).start()
        flag.postValue(true)
        TraceServiceImpl.exit(5007)
    }

    companion object {
        fun buildPeerUri(peerId: Int): String {
            TraceServiceImpl.enter(5046)
            val result = "soulmatch://app?pname=message&peer_id=$peerId"
            TraceServiceImpl.exit(5046)
            return result
        }
    }
}
