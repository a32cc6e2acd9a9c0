package com.galleza.windmoon

import com.quavatro.meelivevideo.VideoManager

/**
 * Pairs one link entry with the VideoManager that renders it.
 */
internal class LinkPlayer(
  /**
   * 连麦主播列表信息
   */
  val info: com.galleza.soulmatch.link.service.Link,
  /**
   * 用户渲染布局
   */
  val player: VideoManager
)
