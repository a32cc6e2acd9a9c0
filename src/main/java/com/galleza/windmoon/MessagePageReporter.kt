/*
 * Sends message-list behavior events. Each call builds a record with createBehaviorData for page
 * "msg_page", using the action "show" or "click", an empty JSON body, the item id and its
 * position. It puts the message source in the record's extended data and passes it to addBehaviors
 * with the flag true. The two methods differ only in the action string.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.MiddleGroundComponent

object MessagePageReporter {

    init {
        MethodTrace.enter(4594)
        MethodTrace.exit(4594)
    }

    //--- 消息列表 ---------------------------------------------------------------------------------

    /**
     * 消息视图前端数据上报 -曝光
     */
    fun reportItemShow(itemId: String, index: Int, msgFrom: String) {
        MethodTrace.enter(4588)
        MiddleGroundComponent.run {
            createBehaviorData("msg_page", "show", "{}", itemId, index, "", "").let {
                // The source is set after the record is created, so it must be set before
                // addBehaviors receives the record.
                it.extend.msgFrom = msgFrom
                addBehaviors(true, it)
            }
        }
        MethodTrace.exit(4588)
    }

    /**
     * 消息视图前端数据上报 -点击
     */
    fun reportItemClick(itemId: String, index: Int, msgFrom: String) {
        MethodTrace.enter(4591)
        MiddleGroundComponent.run {
            createBehaviorData("msg_page", "click", "{}", itemId, index, "", "").let {
                it.extend.msgFrom = msgFrom
                addBehaviors(true, it)
            }
        }
        MethodTrace.exit(4591)
    }
}
