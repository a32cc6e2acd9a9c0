package com.galleza.windmoon

import kshark.ApplicationLeak
import kshark.LibraryLeak
import shark.HeapAnalysisFailure
import shark.HeapAnalysisSuccess
import shark.HeapAnalyzer
import shark.HeapGraph
import shark.IgnoredReferenceMatcher
import shark.LeakingObjectFinder
import shark.OnAnalysisProgressListener
import shark.ReferencePattern
import java.io.File

/**
 * KOOM's leak finder over one heap dump. LeakCanary shark reads the dump; the objects taken as
 * leaking are the ones that should be gone (destroyed or finished activities, fragments no
 * longer attached to a fragment manager, bitmaps of full-screen size or more), and shark finds
 * their shortest paths from the GC roots. Weak, soft and phantom referents are not paths.
 */
class HeapLeakFinder(private val hprofFile: File) {

    /** Why the objects of each leaking class were taken, by class name. */
    @JvmField
    val leakDetails: MutableMap<String, String> = LinkedHashMap()

    /** The application and library leaks, or null when the dump can't be analysed. */
    fun findLeaks(): android.util.Pair<List<ApplicationLeak>, List<LibraryLeak>>? {
        val analysis = try {
            HeapAnalyzer(OnAnalysisProgressListener.NO_OP).analyze(
                heapDumpFile = hprofFile,
                leakingObjectFinder = LeakingObjectFinder { graph -> findLeakingObjects(graph) },
                referenceMatchers = listOf(
                    IgnoredReferenceMatcher(ReferencePattern.InstanceFieldPattern("java.lang.ref.Reference", "referent"))
                ),
                computeRetainedHeapSize = false
            )
        } catch (e: Exception) {
            DebugLog.log(TAG, "analyze failed: $e")
            return null
        }
        if (analysis is HeapAnalysisFailure) {
            DebugLog.log(TAG, "analyze failed: ${analysis.exception}")
            return null
        }
        val success = analysis as HeapAnalysisSuccess
        return android.util.Pair(
            success.applicationLeaks.map { ApplicationLeak(it) },
            success.libraryLeaks.map { LibraryLeak(it) }
        )
    }

    private fun findLeakingObjects(graph: HeapGraph): Set<Long> {
        val ids = LinkedHashSet<Long>()
        graph.findClassByName(ACTIVITY)?.instances?.forEach { activity ->
            val destroyed = activity[ACTIVITY, "mDestroyed"]?.value?.asBoolean == true
            val finished = activity[ACTIVITY, "mFinished"]?.value?.asBoolean == true
            if (destroyed || finished) {
                ids += activity.objectId
                leakDetails[activity.instanceClassName] = if (destroyed) "Activity destroyed" else "Activity finished"
            }
        }
        for (fragmentClass in FRAGMENTS) {
            graph.findClassByName(fragmentClass)?.instances?.forEach { fragment ->
                val detached = fragment[fragmentClass, "mFragmentManager"]?.value?.isNullReference == true
                val called = fragment[fragmentClass, "mCalled"]?.value?.asBoolean == true
                if (detached && called) {
                    ids += fragment.objectId
                    leakDetails[fragment.instanceClassName] = "Fragment detached from its manager"
                }
            }
        }
        graph.findClassByName(BITMAP)?.instances?.forEach { bitmap ->
            val width = bitmap[BITMAP, "mWidth"]?.value?.asInt ?: 0
            val height = bitmap[BITMAP, "mHeight"]?.value?.asInt ?: 0
            if (width.toLong() * height >= BIG_BITMAP_PIXELS) {
                ids += bitmap.objectId
                leakDetails[bitmap.instanceClassName] = "Bitmap of ${width}x$height"
            }
        }
        return ids
    }

    private companion object {
        const val TAG = "HeapAnalyzer"
        const val ACTIVITY = "android.app.Activity"
        const val BITMAP = "android.graphics.Bitmap"
        val FRAGMENTS = listOf("androidx.fragment.app.Fragment", "android.app.Fragment")
        const val BIG_BITMAP_PIXELS = 768L * 1366
    }
}
