/*
 * Reads each heap report file the memory monitor hands over and sends its text as an OOM heap
 * report track event, logging exceptions instead of throwing them.
 */
package com.galleza.soulmatch

import com.galleza.windmoon.Logger
import com.galleza.windmoon.MonitorCallback
import com.quavatro.ingkee.mechanism.track.Trackers
import java.io.File
import okio.buffer
import okio.source

internal object HeapReportReader : MonitorCallback {
    override fun readHeapReport(file: File) {
        try {
            // readReportText closes the source itself and yields an empty string if reading fails.
            val heapReport: String = PerformanceComponent.readReportText(file.source().buffer())
            val trackData = PerformanceComponent.TrackOOMHeapReport().apply { this.heapReport = heapReport }
            Trackers.sendTrackData(trackData)
        }catch (e: Exception) {
            Logger.errorLine("Read heap report file failed, " + e.message)
        }
    }

}
