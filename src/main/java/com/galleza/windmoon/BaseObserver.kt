/*
 * Subclasses implement the single callback; nothing here computes or checks the values passed in.
 */
package com.galleza.windmoon

/** Observer of per-interface traffic statistics reports. */
abstract class BaseObserver {

    abstract fun onStatsReported(iface: String?, duration: Long,
                                 bytesRecvBytes: Long, flag: Boolean,
                                 bytesSentBytes: Long, bytesSentPackets: Long,
                                 pktIgnoredIncoming: Long, pktIgnoredOutgoing: Long)
}
