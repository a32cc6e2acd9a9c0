package com.galleza.windmoon

interface VideoSizeView : BaseView {
  fun onVideoReset()
  /**
   * vs is nullable, so implementations must handle a missing size.
   */
  fun onVideoSize(vs: Int?)
}
