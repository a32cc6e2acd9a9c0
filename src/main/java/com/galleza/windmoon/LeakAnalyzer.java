/*
 * Runs a heap leak search over the heap file's K0 and, on success, records the results in
 * HeapReport. The constructor builds the HeapLeakFinder once, and analyze uses it.
 */
package com.galleza.windmoon;

import android.util.Pair;

import com.kwai.koom.javaoom.common.KHeapFile;

import java.util.List;

import kshark.ApplicationLeak;
import kshark.LibraryLeak;

public class LeakAnalyzer {

  private HeapLeakFinder analyzer;

  public LeakAnalyzer(KHeapFile heapFile) {
    MethodTrace.enter(99851);
    this.analyzer = new HeapLeakFinder(heapFile.K0);
    MethodTrace.exit(99851);
  }

  public boolean analyze() {
    MethodTrace.enter(99852);
    DebugLog.log("HeapAnalyzer", "analyze");
    final Pair<List<ApplicationLeak>, List<LibraryLeak>> result = analyzer.findLeaks();
    // A null result means the search produced nothing usable, so HeapReport is left untouched and
    // false is returned.
    if (result == null) {
      MethodTrace.exit(99852);
      return false;
    }
    // Leaks are added together with the finder's details before finish is called, so the finished
    // report includes them.
    HeapReport.addLeaks(result, analyzer.leakDetails);
    HeapReport.finish();
    MethodTrace.exit(99852);
    return true;
  }
}
