package com.galleza.windmoon

/**
 * 合并数据
 */
fun com.galleza.soulmatch.link.service.Link.merge(update: com.galleza.soulmatch.link.service.Link?) {
  // A null update leaves this unchanged; otherwise all six fields are overwritten.
  update?.also {
    this.slot = it.slot
    this.mix = it.mix
    this.draw = it.draw
    this.stream = it.stream
    this.mute = it.mute
    this.user = it.user
  }
}
