package com.quavatro.ingkee.common.widget.view

import android.view.View
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.ShareConfigProvider
import com.galleza.windmoon.ViewJobBinder
import com.quavatro.ingkee.base.share.core.ShareTarget
import com.quavatro.ingkee.common.widget.track.InviteButtonClickTrack
import com.quavatro.ingkee.common.widget.track.QrCodeButtonClickTrack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/** 分享给朋友对话框：分享微信、朋友圈, 一键复制链接, 二维码分享 */
class SoulmatchShareDialog : BaseDialog() {

  internal inner class CancelClickListener : View.OnClickListener {
    override fun onClick(v: View) {
      MethodTrace.enter(2152);
      if (ClickThrottle.shouldThrottle(v)) {
        // Every enter is matched by an exit on each path, including this early return, so the
        // trace stays balanced.
        MethodTrace.exit(2152);
        return
      }
      // Throttling is checked before launching, so rapid repeat taps do not queue duplicate jobs.
      // The body has its own trace pair, separate from the click's.
      val job = GlobalScope.launch(Dispatchers.Main) {
        MethodTrace.enter(2218);
        dismissIfCancelable()
        // The event is sent only after the dismiss call returns.
        InviteButtonClickTrack("cancel").send()
        MethodTrace.exit(2218);
      }
      // Ties the launched job to the clicked view
      ViewJobBinder.bind(job, v)
      MethodTrace.exit(2152);
    }
  }

  internal inner class InviteQrClickListener : View.OnClickListener {
    override fun onClick(v: View) {
      MethodTrace.enter(2197);
      if (ClickThrottle.shouldThrottle(v)) {
        MethodTrace.exit(2197);
        return
      }
      val job = GlobalScope.launch(Dispatchers.Main) {
        MethodTrace.enter(2136);
        openQrCodeDialog()
        InviteButtonClickTrack("qrcode").send()
        MethodTrace.exit(2136);
      }
      ViewJobBinder.bind(job, v)
      MethodTrace.exit(2197);
    }
  }

  internal inner class WeixinClickListener : View.OnClickListener {
    override fun onClick(v: View) {
      MethodTrace.enter(2194);
      if (ClickThrottle.shouldThrottle(v)) {
        MethodTrace.exit(2194);
        return
      }
      val job = GlobalScope.launch(Dispatchers.Main) {
        MethodTrace.enter(2251);
        shareTo(ShareTarget.WEIXIN)
        MethodTrace.exit(2251);
      }
      ViewJobBinder.bind(job, v)
      MethodTrace.exit(2194);
    }
  }

  internal inner class CopyLinkClickListener : View.OnClickListener {
    override fun onClick(v: View) {
      MethodTrace.enter(2290);
      if (ClickThrottle.shouldThrottle(v)) {
        MethodTrace.exit(2290);
        return
      }
      val job = GlobalScope.launch(Dispatchers.Main) {
        MethodTrace.enter(2198);
        shareTo(ShareTarget.COPY_LINK)
        InviteButtonClickTrack("copylink").send()
        MethodTrace.exit(2198);
      }
      ViewJobBinder.bind(job, v)
      MethodTrace.exit(2290);
    }
  }

  class QRCodeDialog {

    internal inner class QrCodeClickListener : View.OnClickListener {
      override fun onClick(v: View) {
        MethodTrace.enter(2132);
        if (ClickThrottle.shouldThrottle(v)) {
          MethodTrace.exit(2132);
          return
        }
        val job = GlobalScope.launch(Dispatchers.Main) {
          MethodTrace.enter(2154);
          // onChange runs before openWeChat, and the tracking event is sent after both.
          onChange()
          openWeChat()
          QrCodeButtonClickTrack("moments").send()
          MethodTrace.exit(2154);
        }
        ViewJobBinder.bind(job, v)
        MethodTrace.exit(2132);
      }
    }
  }

  /**
   * Builds a suspend lambda with a ShareConfigProvider receiver. Nothing is fetched until it is
   * invoked on a provider, and the fetched config is returned as is, possibly null.
   */
  private fun getQRShareConfig(): suspend ShareConfigProvider.() -> Any? = {
    MethodTrace.enter(2300);
    val config = fetchShareConfig()
    MethodTrace.exit(2300);
    config
  }
}
