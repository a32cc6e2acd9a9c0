package com.galleza.windmoon

/**
 * The APM's SLA plugin: the request paths that the server's config names are measured; while it
 * has any, [SlaReporter] sends the recorded SLA once a minute.
 */
class SlaPathPlugin : IssueReporter() {
    @Volatile
    var paths: List<String> = emptyList()
        private set

    fun setPaths(paths: List<String>) {
        this.paths = paths
        if (paths.isEmpty()) SlaReporter.cancel() else SlaReporter.schedule()
    }

    override fun markStopped() {
        super.markStopped()
        SlaReporter.cancel()
    }
}
