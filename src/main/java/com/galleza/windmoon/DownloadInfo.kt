package com.galleza.windmoon

/** One download as the downloader reports it: its file, address and progress (0 to 1). */
class DownloadInfo(
    var url: String = "",
    var fileName: String = "",
    var targetPath: String = "",
    var progress: Float = 0f,
    var downloadLength: Long = 0,
    var totalLength: Long = 0,
    var networkSpeed: Long = 0
)
