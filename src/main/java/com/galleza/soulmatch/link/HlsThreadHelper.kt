package com.galleza.soulmatch.link

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class HlsThreadHelper {
    /** One worker thread named [name]; tasks run in order. */
    fun single(name: String): ExecutorService = Executors.newSingleThreadExecutor { Thread(it, name) }
}
