package com.galleza.windmoon

/**
 * The APM's launch plugin: it is handed the launch settings, whose [MediaBrowserServiceCompat.names]
 * are the launcher activities.
 */
class LaunchPlugin(val config: MediaBrowserServiceCompat) : IssueReporter()
