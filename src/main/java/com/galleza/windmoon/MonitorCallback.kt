package com.galleza.windmoon

import java.io.File

/** Takes each heap report file that the memory monitor writes after an OOM dump. */
interface MonitorCallback {
    fun readHeapReport(file: File)
}
