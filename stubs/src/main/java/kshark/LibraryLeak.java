// Stand-in for KOOM's kshark.LibraryLeak (a known leak in a library, found by heap analysis). Heap
// analysis is not available here, so none is ever found.
package kshark;

public final class LibraryLeak {
    private LibraryLeak() {
    }
}
