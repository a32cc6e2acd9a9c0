/*
 * Turns incoming JSON messages, keyed by an event string and an optional type string, into typed
 * `LinkMessage` objects and broadcasts them to Rx subscribers. Callers first call `dispatch` to
 * deserialize, then `post` to publish. Subscribers use `observe` or `observeAll` to get a stream
 * filtered by message class. In sticky mode the last posted message of each class is kept and
 * replayed to later subscribers until `dispose` clears it. Toast messages are also shown on screen
 * when posted, but only while some observer exists.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.base.BaseActivity
import com.galleza.soulmatch.link.LinkOne2OneActivity
import com.galleza.soulmatch.link.VideoLinkOne2OneActivity
import com.galleza.soulmatch.link.model.CallCancelMessage
import com.galleza.soulmatch.link.model.CallConnectMessage
import com.galleza.soulmatch.link.model.CallLinkMessage
import com.galleza.soulmatch.link.model.CallReceiveGiftMessage
import com.galleza.soulmatch.link.model.CallRefuseMessage
import com.galleza.soulmatch.link.model.CallTimeoutMessage
import com.galleza.soulmatch.link.model.EndMessage
import com.galleza.soulmatch.link.model.EnterResultMessage
import com.galleza.soulmatch.link.model.EnterRoomMessage
import com.galleza.soulmatch.link.model.EventOnlyMessage
import com.galleza.soulmatch.link.model.LinkAlertMessage
import com.galleza.soulmatch.link.model.LinkChangeMessage
import com.galleza.soulmatch.link.model.LinkChargeMessage
import com.galleza.soulmatch.link.model.LinkFeeDeductionMessage
import com.galleza.soulmatch.link.model.LinkMessage
import com.galleza.soulmatch.link.model.LinkToastMessage
import com.galleza.soulmatch.link.model.MatchResultMessage
import com.galleza.soulmatch.link.model.VideoCallCancelMessage
import com.galleza.soulmatch.link.model.VideoCallConnectMessage
import com.galleza.soulmatch.link.model.VideoCallGetRainMessage
import com.galleza.soulmatch.link.model.VideoCallGuideSendGiftMessage
import com.galleza.soulmatch.link.model.VideoCallLinkMessage
import com.galleza.soulmatch.link.model.VideoCallRefuseMessage
import com.galleza.soulmatch.link.model.VideoCallTimeoutMessage
import com.galleza.soulmatch.link.model.VideoEndMessage
import com.galleza.soulmatch.link.model.VideoLinkChangeMessage
import com.galleza.soulmatch.link.model.VideoMatchSucMessage
import com.galleza.soulmatch.link.model.VoiceMatchSucMessage
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import rx.Observable
import rx.subjects.PublishSubject
import rx.subjects.SerializedSubject
import rx.subjects.Subject
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap

/**
 * <p>将 event/type 对应的消息反序列化为 LinkMessage 并分发给订阅者
 */
class LinkDispatcher constructor(private var sticky: Boolean = false) {
  companion object {
    /**
     * The shared instance is created lazily in sticky mode, so it keeps the latest message per
     * class until `dispose`.
     */
    val instance: LinkDispatcher by lazy {
      LinkDispatcher(true)
    }
  }

  /**
   * `PublishSubject` only reaches subscribers present at `onNext`, so late subscribers depend on
   * `stickyMap`. The serialized wrapper orders `onNext` calls coming from several threads.
   */
  private val subject: Subject<LinkMessage, LinkMessage> by lazy {
    SerializedSubject<LinkMessage, LinkMessage>(PublishSubject.create())
  }

  /**
   * Keyed by the exact runtime class of a posted message, so each class holds at most one entry
   * and a newer post replaces the older one.
   */
  private val stickyMap: ConcurrentHashMap<Class<out LinkMessage>, LinkMessage> by lazy {
    ConcurrentHashMap<Class<out LinkMessage>, LinkMessage>()
  }

  /**
   * Lookup needs an exact key from `buildKey`. For example, event "s.m" with type "common.toast"
   * becomes "s.m(common.toast)", and event "s.m" with a blank type becomes "s.m", which maps to
   * `EventOnlyMessage`.
   */
  private val messageClasses: Map<String, Class<out LinkMessage>> = mapOf(
      /*仅有 event 的消息*/
      buildKey("s.m", "") to EventOnlyMessage::class.java,
      /*文字Toast*/
      buildKey("s.m", "common.toast") to LinkToastMessage::class.java,
      /*弹窗提示*/
      buildKey("s.m", "common.alert") to LinkAlertMessage::class.java,
      /* 发起语音匹配*/
      buildKey("s.m", "match.info") to MatchResultMessage::class.java,
      /* 语音匹配接响*/
      buildKey("s.m", "match.linked") to EnterResultMessage::class.java,
      /* 进入房间开始计费*/
      buildKey("s.m", "match.continue") to LinkChargeMessage::class.java,
      /* 进入房间*/
      buildKey("c.jr", "") to EnterRoomMessage::class.java,

      /* 好友关系-发起语音*/
      buildKey("s.m", "call.info") to CallLinkMessage::class.java,
      /* 好友关系-语音接响*/
      buildKey("s.m", "call.linked") to CallConnectMessage::class.java,
      /* 好友关系-语音拒接*/
      buildKey("s.m", "call.reject") to CallRefuseMessage::class.java,
      /* 好友关系-语音取消*/
      buildKey("s.m", "call.cancel") to CallCancelMessage::class.java,
      /* 好友关系-语音超时*/
      buildKey("s.m", "call.timeout") to CallTimeoutMessage::class.java,
      /* 好友关系-通话状态更新*/
      buildKey("s.pb", "hl_users") to LinkChangeMessage::class.java,
      /* 好友关系-通话结束*/
      buildKey("s.d", "call") to EndMessage::class.java,

      /* 匹配-视频拒接*/
      buildKey("s.m", "video.call.reject") to VideoCallRefuseMessage::class.java,
      /* 匹配-视频取消*/
      buildKey("s.m", "video.call.cancel") to VideoCallCancelMessage::class.java,
      /* 匹配-视频超时*/
      buildKey("s.m", "video.call.timeout") to VideoCallTimeoutMessage::class.java,
      /* 匹配-发起视频*/
      buildKey("s.m", "video.call.info") to VideoCallLinkMessage::class.java,
      /* 匹配-视频接响*/
      buildKey("s.m", "video.call.linked") to VideoCallConnectMessage::class.java,
      /* 视频匹配状态更新*/
      buildKey("s.pb", "video.hl_users") to VideoLinkChangeMessage::class.java,
      /* 视频通话结束*/
      buildKey("s.d", "video.call") to VideoEndMessage::class.java,
      /**金额刷新*/
      buildKey("s.m", "call.refresh.balance") to LinkFeeDeductionMessage::class.java,
      buildKey("s.m", "c.match.succ") to VoiceMatchSucMessage::class.java,
      buildKey("s.m", "c.match.gift.effect") to CallReceiveGiftMessage::class.java,
      buildKey("s.m", "c.video.match.succ") to VideoMatchSucMessage::class.java,
      buildKey("s.m", "call.gift.pop") to VideoCallGuideSendGiftMessage::class.java,
      buildKey("s.m", "call.get.rp_rain") to VideoCallGetRainMessage::class.java
  )

  fun post(message: LinkMessage) {
    Logger.debug("LinkDispatcher.post():msg = $message")
    /*保存 sticky 消息*/
    if (sticky) stickyMap[message.javaClass] = message
    // With no subscribers the message is dropped from the live stream. In sticky mode it was still
    // stored just above, so a later `observe` can pick it up.
    if (subject.hasObservers()) subject.onNext(message)
    showToast(message)
  }

  /**
   * `ofType` passes live messages of `clazz` or its subclasses. The sticky check happens when
   * `observe` is called, so only a message stored by then gets a replay branch.
   */
  fun <T : LinkMessage> observe(clazz: Class<T>): Observable<T> {
    val observable: Observable<T> = subject.ofType(clazz)
    if (sticky && stickyMap.containsKey(clazz)) {
      // Reads the map when a subscriber attaches, so it emits whatever is stored at that moment.
      // It never completes, so the merged stream stays open for live messages.
      val sticky = Observable.create<T> {
        val value = stickyMap[clazz]
        /*safe cast*/
        it.onNext(clazz.cast(value))
      }
      return observable.mergeWith(sticky)
    }
    return observable
  }

  /**
   * No classes gives a stream that completes at once. One class returns `observe` directly,
   * without the backpressure buffer. Several classes merge one `observe` stream per class.
   */
  fun observeAll(vararg cs: Class<out LinkMessage>): Observable<out LinkMessage> {
    if (cs.isEmpty()) return Observable.empty()
    if (cs.size == 1) {
      return observe(cs[0])
    } else {
      val observables = ArrayList<Observable<out LinkMessage>>(cs.size)
      cs.forEach { observables.add(observe(it)) }
      val merge = Observable.merge(observables)
      /*下游处理不及时时缓冲合并后的消息*/
      return merge.onBackpressureBuffer()
    }
  }

  /**
   * Only clears stored sticky messages; the subject and its current subscribers stay active.
   */
  fun dispose() {
    Logger.debug("LinkDispatcher.dispose()")
    stickyMap.clear()
  }

  /**
   * Only `LinkToastMessage` has an effect. When `busi` is 1, the current activity is checked on
   * the main thread: either call activity shows its high-charge dialog, and any other case shows
   * the non-blank content as a toast. Other `busi` values just toast non-blank content. Toasts
   * last 3500.
   */
  private fun showToast(message: LinkMessage) {
    if (!subject.hasObservers()) return
    when (message) {
      is LinkToastMessage -> {
        if (message.busi == 1) {
          // The activity lookup and UI calls run inside a `MainScope` coroutine, so they happen on
          // the main thread even when `post` is called from another thread.
          MainScope().launch {
            val activity = ActivityStack.getCurrentActivity() as? BaseActivity
            if (activity != null) {
              if(activity is VideoLinkOne2OneActivity) {
                activity.showHighChargeDialog()
              } else if(activity is LinkOne2OneActivity){
                activity.showHighChargeDialog()
              } else {
                val content: String = message.content
                if (content.isNotBlank()) {
                  ToastHelper.showToast(AppContext.getContext(), content, 3500)
                }
              }
            } else {
              val content: String = message.content
              if (content.isNotBlank()) {
                ToastHelper.showToast(AppContext.getContext(), content, 3500)
              }
            }
          }
        } else {
          val content: String = message.content
          if (content.isNotBlank()) {
            MainScope().launch {
              ToastHelper.showToast(AppContext.getContext(), content, 3500)
            }
          }
        }
      }
      else -> {
      }
    }
  }

  @Suppress("SameParameterValue")
  private fun buildKey(event: String, type: String): String {
    return if (type.isNotBlank()) {
      "${event}(${type})"
    } else {
      event
    }
  }

  /**
   * Returns null when the event is blank, when no class matches the key, or when Gson produces
   * null. The result is not posted; the caller must pass it to `post`.
   */
  fun dispatch(event: String, type: String, message: JSONObject): LinkMessage? {
    Logger.debug("LinkDispatcher.dispatch():event = $event, type = $type, message = $message")
    if (event.isBlank()) return null
    val clazz = messageClasses[buildKey(event, type)] ?: return null
    val msg = GsonHolder.getGson().fromJson(message.toString(), clazz) ?: return null
    // Sets the event to the argument, overriding any event value Gson read from the JSON.
    msg.event = event
    Logger.debug("LinkDispatcher.dispatch():event = $event, type = $type, msg = $msg")
    return msg
  }
}
