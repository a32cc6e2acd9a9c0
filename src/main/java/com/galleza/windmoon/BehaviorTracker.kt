/*
 * Records user behavior events through the shared MiddleGroundComponent. Each method builds one
 * record from the scene id, item id, list position, behavior value, token and expr, tags it with a
 * fixed action name, and passes it to addBehaviors with the flag true. The methods differ only in
 * that action string and in their defaults: view, sayHello and clickChat default behaviorValue to
 * "{}" and token and expr to empty strings, while the rest require every argument. Nothing is
 * returned to the caller.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.MiddleGroundComponent

//行为跟踪日志
object BehaviorTracker {

    /**
     * 页面展现
     */
    fun view(sceneId: String, itemId: String, position: Int, behaviorValue: String="{}", token: String="", expr: String="") {
        // run makes the singleton instance the receiver, so createBehaviorData and addBehaviors
        // resolve on it.
        MiddleGroundComponent.instance.run {
            // Arguments are passed by position, so their order must match createBehaviorData's
            // parameters, and the action name goes second.
            addBehaviors(true, createBehaviorData(
                sceneId,
                "view",
                behaviorValue,
                itemId,
                position,
                token,
                expr
            ))
        }
    }

    /**
     * 打招呼
     */
    fun sayHello(sceneId: String, itemId: String, position: Int, behaviorValue: String="{}", token: String="", expr: String="") {
        MiddleGroundComponent.instance.run {
            // Same path as view, with the action "say_hello".
            addBehaviors(true, createBehaviorData(
                sceneId,
                "say_hello",
                behaviorValue,
                itemId,
                position,
                token,
                expr
            ))
        }
    }

    /**
     * 订阅
     */
    fun subscribe(sceneId: String, itemId: String, position: Int, behaviorValue: String, token: String, expr: String) {
        MiddleGroundComponent.instance.run {
            // Action "subscribe"; unlike view, the caller must supply behaviorValue, token and
            // expr.
            addBehaviors(true, createBehaviorData(
                sceneId,
                "subscribe",
                behaviorValue,
                itemId,
                position,
                token,
                expr
            ))
        }
    }

    /**
     * 取消订阅
     */
    fun unsubscribe(sceneId: String, itemId: String, position: Int, behaviorValue: String, token: String, expr: String) {
        MiddleGroundComponent.instance.run {
            // Action "unsubscribe", the counterpart of subscribe, with the same required
            // arguments.
            addBehaviors(true, createBehaviorData(
                sceneId,
                "unsubscribe",
                behaviorValue,
                itemId,
                position,
                token,
                expr
            ))
        }
    }

    /**
     * 送礼物
     */
    fun sendGift(sceneId: String, itemId: String, position: Int, behaviorValue: String, token: String, expr: String) {
        MiddleGroundComponent.instance.run {
            // Action "send_gift"; all six arguments are required.
            addBehaviors(true, createBehaviorData(
                sceneId,
                "send_gift",
                behaviorValue,
                itemId,
                position,
                token,
                expr
            ))
        }
    }

    /**
     * 点击聊天
     */
    fun clickChat(sceneId: String, itemId: String, position: Int, behaviorValue: String="{}", token: String="", expr: String="") {
        MiddleGroundComponent.instance.run {
            // Action "click_chat"; it shares view's defaults, so a call may pass only the scene,
            // item and position.
            addBehaviors(true, createBehaviorData(
                sceneId,
                "click_chat",
                behaviorValue,
                itemId,
                position,
                token,
                expr
            ))
        }
    }

    /**
     * 点击语音
     */
    fun clickAudioChat(sceneId: String, itemId: String, position: Int, behaviorValue: String, token: String, expr: String) {
        MiddleGroundComponent.instance.run {
            // Action "click_audio_chat"; all arguments are required.
            addBehaviors(true, createBehaviorData(
                sceneId,
                "click_audio_chat",
                behaviorValue,
                itemId,
                position,
                token,
                expr
            ))
        }
    }

    /**
     * 点击视频
     */
    fun clickVideoChat(sceneId: String, itemId: String, position: Int, behaviorValue: String, token: String, expr: String) {
        MiddleGroundComponent.instance.run {
            // Action "click_video_chat", with the same argument rules as the audio variant.
            addBehaviors(true, createBehaviorData(
                sceneId,
                "click_video_chat",
                behaviorValue,
                itemId,
                position,
                token,
                expr
            ))
        }
    }
}
