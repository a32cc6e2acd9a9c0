package com.galleza.windmoon

import com.quavatro.ingkee.network.http.DefaultSubscriber

/** Fetches an audio file into the download folder ahead of playback, silently (no progress posted). */
object AudioPreloader {
    fun preload(url: String) {
        DownloadNetUtil.download(silent = true, url = url).subscribe(DefaultSubscriber("AudioPreloader preload($url)"))
    }
}
