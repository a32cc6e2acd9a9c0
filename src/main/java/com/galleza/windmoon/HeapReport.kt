package com.galleza.windmoon

import kshark.ApplicationLeak
import kshark.LibraryLeak
import org.json.JSONArray
import org.json.JSONObject
import shark.LeakTrace
import java.io.File

/**
 * KOOM's heap analysis report: the leaks' reference paths from their GC roots, with why each
 * leaking object was taken. finish writes it as JSON (analysisDone true) into the report
 * directory and starts a new report.
 */
object HeapReport {
    private var gcPaths = JSONArray()

    @JvmStatic
    @Synchronized
    fun addLeaks(leaks: android.util.Pair<List<ApplicationLeak>, List<LibraryLeak>>, details: Map<String, String>) {
        leaks.first.forEach { addTraces(it.leak.leakTraces, details) }
        leaks.second.forEach { addTraces(it.leak.leakTraces, details) }
    }

    private fun addTraces(traces: List<LeakTrace>, details: Map<String, String>) {
        for (trace in traces) {
            val path = JSONArray()
            for (reference in trace.referencePath) {
                path.put(JSONObject()
                    .put("reference", reference.originObject.className + "." + reference.referenceDisplayName)
                    .put("referenceType", reference.referenceType.name)
                    .put("declaredClass", reference.owningClassName))
            }
            val leakingClass = trace.leakingObject.className
            gcPaths.put(JSONObject()
                .put("signature", trace.signature)
                .put("gcRoot", trace.gcRootType.description)
                .put("leakingClass", leakingClass)
                .put("leakReason", details[leakingClass] ?: "")
                .put("path", path))
        }
    }

    /** The written report, or null when there is no report directory or it can't be written. */
    @JvmStatic
    @Synchronized
    fun finish(): File? {
        val report = JSONObject().put("gcPaths", gcPaths).put("analysisDone", true)
        gcPaths = JSONArray()
        val dir = GlobalConfig.getReportDir() ?: return null
        return try {
            File(dir).mkdirs()
            File(dir, "${System.currentTimeMillis()}.json").apply { writeText(report.toString()) }
        } catch (e: Exception) {
            DebugLog.log("HeapAnalyzer", "report not written: $e")
            null
        }
    }
}
