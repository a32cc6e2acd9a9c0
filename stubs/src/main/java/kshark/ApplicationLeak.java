// Stand-in for KOOM's kshark.ApplicationLeak (a leak found in the app's own code by heap analysis).
// Heap analysis is not available here, so none is ever found.
package kshark;

public final class ApplicationLeak {
    private ApplicationLeak() {
    }
}
