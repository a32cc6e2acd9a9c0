package com.galleza.windmoon

import com.quavatro.meelivevideo.VideoPlayer

/**
 * Pairs one link entry with the engine player that pulls and renders it.
 */
internal class LinkPlayer(
  /**
   * 连麦主播列表信息
   */
  val link: com.galleza.soulmatch.link.service.Link,
  /**
   * 用户渲染布局
   */
  val player: VideoPlayer
)
