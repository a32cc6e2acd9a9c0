package com.galleza.windmoon

/**
 * The APM's launch plugin: it is handed the launch settings, whose [LaunchConfig.names]
 * are the launcher activities.
 */
class LaunchPlugin(val config: LaunchConfig) : IssueReporter()
