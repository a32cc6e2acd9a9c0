package com.galleza.windmoon

/** A chat screen that opens the detail of the red package sent in one of its messages. */
interface RedPackageDetailHost {
    fun showRedPackageDetail(messageId: Long)
}
