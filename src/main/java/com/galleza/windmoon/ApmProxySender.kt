/*
 * Wraps APM JSON payloads in a proxy envelope and sends them over the shared connection, but only
 * after configure has accepted a proxy config and the connection is active. An atomic state moves
 * from invalid to initialization-complete in configure, then to active or inactive once the
 * connection listener is registered, and the connection callbacks keep it current. For each send,
 * sendChange registers a wildcard response handler and an optional timeout timer, which share one
 * timer reference. A matching reply, a send failure or the timeout then reports to the caller's
 * callback and removes the handler.
 */
package com.galleza.windmoon

import android.text.TextUtils
import android.util.Log
import com.wellara.apm.base.request.ProxyConfig
import io.netty.util.concurrent.Future
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import org.json.JSONObject

internal object ApmProxySender : ConnectionListener {
  private const val TAG_ = "ApmSendEx"
  private const val STATE_INVALID = -1
  // Configured, but the connection state observer is not registered yet.
  private const val STATE_INITIALIZATION_COMPLETE = 0
  private const val STATE_INACTIVE = 2
  private const val STATE_ACTIVE = 1
  private const val ROUTE_TIMEOUT_DEFAULT = 2
  private const val NAME_WILDCARD = "*"
  private const val SUB_NAME_WILDCARD = "*"
  /**
   * Starts invalid until configure runs and is updated atomically, because connection callbacks
   * can change it from other threads.
   */
  private val state = AtomicInteger(STATE_INVALID)
  /**
   * Assigned only when configure accepts its inputs, so it must not be read before then because it
   * is lateinit; canRouteTo reads it only in the active state.
   */
  lateinit var proxyConfig: ProxyConfig

  fun configure(enableProxy: Boolean, appName: String?, imToken: String?, proxyConfig: ProxyConfig?) {
    // All four inputs must be present and the switch must be nonzero; any other case goes to
    // inactive, so canRouteTo keeps returning false.
    if (enableProxy && appName != null && imToken != null && proxyConfig != null && proxyConfig.switch != 0) {
      state.set(STATE_INITIALIZATION_COMPLETE)
      this.proxyConfig = proxyConfig
      registerConnStateObserver()
    } else {
      state.set(STATE_INACTIVE)
    }
  }

  private fun registerConnStateObserver() {
    val connection = ConnectionManager.getInstance().config.connection
    if (connection != null) {
      val register = if (connection.isChannelActive()) STATE_ACTIVE else STATE_INACTIVE
      // The compare-and-set lets only one caller leave the initialization state, so the listener
      // is added once even if several canRouteTo calls race. With no connection yet, the state is
      // kept and the next canRouteTo retries.
      if (state.compareAndSet(STATE_INITIALIZATION_COMPLETE, register)) {
        Log.w(TAG_, "register conn state observer")
        connection.addListener(this)
      }
    }
  }

  override fun onChannelActive() {
    Log.w(TAG_, "onChannelActive")
    state.set(STATE_ACTIVE)
  }

  override fun onChannelInActive() {
    Log.w(TAG_, "onChannelInActive")
    state.set(STATE_INACTIVE)
  }

  override fun onShutdown() {
    Log.w(TAG_, "onShutdown")
    state.set(STATE_INACTIVE)
  }

  // Only paths listed in the proxy config are routed, and only while the connection is active.
  fun canRouteTo(path: String): Boolean {
    var stateValue = state.get()
    if (stateValue == STATE_INITIALIZATION_COMPLETE) {
      registerConnStateObserver()
      stateValue = state.get()
    }
    if (stateValue == STATE_ACTIVE) {
      // A null allow list yields false.
      return proxyConfig.allow_path?.contains(path) ?: false
    }
    return false
  }

  fun route(apmJson: JSONObject, host: String, path: String, method: String, callback: ProxyCallback): SendHandle? {
    val json = JSONObject()
    // In the envelope, "b" carries ev and later the message id, and the caller's payload goes
    // under proxy_buf.
    val proxyJson = JSONObject().put("ev", proxyConfig.ev)
    json.put("b", proxyJson)

    val instance = ApmManager
    json.put("app_name", instance.appName)
    json.put("host", host)
    json.put("url", path)
    json.put("method", method)
    json.put("proxy_buf", apmJson)

    if (instance.debugMode) {
      Log.w(TAG_, "send: $json")
    }

    val change = ProxyMessage.builder(ApmCommands.getConnectCommand(), json)
        .setCallback(callback)
        .setTimeout(ROUTE_TIMEOUT_DEFAULT)
        .build()
    return sendChange(change)
  }

  private fun sendChange(change: ProxyMessage): SendHandle? {
    val connection = ConnectionManager.getInstance().config.connection
    if (connection == null) {
      // Failure codes used here: -1 means no connection, -2 a send error, -3 a timeout, and a
      // reply failure passes its own dm_error value.
      change.callback.onFailure(-1, null)
      return null
    }
    if (TextUtils.isEmpty(change.id)) {
      return null
    }
    val messageId = change.id
    // Writing the id into "b" lets matchesId compare it with the id in the reply's "b".
    putMessageId(change, messageId)
    val reference = AtomicReference<ScheduledFuture<*>?>(null)
    val failed = MsgDispatcher.getInstance()
    val message = ResponseHandler(change, failed, reference)
    // The wildcard listener sees every response; ResponseHandler ignores any whose id differs and
    // removes itself on a match. It is in place before the send, so a failed send can remove it.
    failed.addListener(NAME_WILDCARD, SUB_NAME_WILDCARD, message)
    val future: Future<Void>? = try {
      connection.sendRequest(change.connId, change.json, SendCallback(change, reference, failed, message))
    } catch (exception: Exception) {
      change.callback.onFailure(-2, exception)
      null
    }
    // A null future, including the one produced after an exception, means nothing was sent, so the
    // wildcard handler is removed at once.
    if (future == null) {
      failed.removeListener(message)
      return null
    }
    var rfuture: ScheduledFuture<*>? = null
    // The timeout is in seconds, so the default of 2 gives a 2-second wait. With zero or less, no
    // timer is scheduled and the listener stays until a matching reply arrives or the send fails.
    if (change.timeout > 0) {
      rfuture = ConnConfig.getExecutor().schedule(Runnable {
        onTimeout(future, change, failed, message)
      }, change.timeout.toLong(), TimeUnit.SECONDS)
      // The reference is shared so that SendCallback and ResponseHandler can cancel this timer
      // when they finish first.
      reference.set(rfuture)
    }
    return SendHandle(future, rfuture)
  }

  private fun onTimeout(future: Future<*>, change: ProxyMessage, failed: MsgDispatcher, message: ResponseHandler) {
    Log.e(TAG_, "receive time out")
    // No reply came in time: the failure is reported whether or not the send is still pending
    // (a pending send is cancelled), and the listener is removed.
    change.callback.onFailure(-3, null)
    if (!future.isDone) {
      future.cancel(true)
    }
    failed.removeListener(message)
  }

  private fun putMessageId(change: ProxyMessage, msgId: String) {
    val json = change.json.optJSONObject("b")
    json?.put("id", msgId)
  }

  private fun matchesId(change: ProxyMessage, json: JSONObject?): Boolean {
    val serverJson = json?.optJSONObject("b")
    // A reply without "b" gives null, and a missing id gives an empty string; since ids reaching
    // this point are non-empty, neither case matches.
    val serverId = serverJson?.optString("id")
    return TextUtils.equals(change.id, serverId)
  }

  private fun cancelTimeout(reference: AtomicReference<ScheduledFuture<*>?>) {
    val schedule = reference.get()
    // Only a timer that is still pending is cancelled.
    if (schedule != null && !schedule.isDone) {
      schedule.cancel(true)
    }
  }

  internal class SendCallback constructor(
      private val change: ProxyMessage,
      private val reference: AtomicReference<ScheduledFuture<*>?>,
      private val failed: MsgDispatcher,
      private val message: ResponseHandler
  ) : Connection.SendCallback {
    override fun onSuccess() {
      if (ApmManager.debugMode) {
        Log.w(TAG_, "发送成功, msg: ${change.id}")
      }
    }

    override fun onFailure(state: Int, t: Throwable?) {
      // Whatever state code the connection reports, the caller sees -2.
      change.callback.onFailure(-2, t)
      cancelTimeout(reference)
      failed.removeListener(message)
    }
  }

  internal class ResponseHandler constructor(
      private val change: ProxyMessage,
      private val failed: MsgDispatcher,
      private val reference: AtomicReference<ScheduledFuture<*>?>
  ) : MessageHandler {
    override fun onResult(response: JSONObject?) {
      if (matchesId(change, response)) {
        failed.removeListener(this)
        if (ApmManager.debugMode) {
          Log.w(TAG_, "receive: $response")
        }
        // A missing dm_error defaults to -1, so it counts as a failure; for example, dm_error 0
        // calls onResult and dm_error 5 calls onFailure(5).
        val state = response?.optInt("dm_error", -1)
        if (state != null && state == 0) {
          change.callback.onResult(response)
        } else {
          change.callback.onFailure(state ?: -1, null)
        }
        cancelTimeout(reference)
      }
    }
  }

}
