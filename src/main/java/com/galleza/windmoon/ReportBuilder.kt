package com.galleza.windmoon

/** Builds the startup cost report. */
typealias ReportBuilder = TaskReportBuilder
