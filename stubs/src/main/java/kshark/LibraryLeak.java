// Stand-in for KOOM's kshark.LibraryLeak (a known leak in a library, found by heap analysis, in
// KOOM's fork of LeakCanary shark). The analysis is LeakCanary shark's (served): this holds shark's
// leak, with its reference paths from the GC roots.
package kshark;

public final class LibraryLeak {
    private final shark.LibraryLeak leak;

    public LibraryLeak(shark.LibraryLeak leak) {
        this.leak = leak;
    }

    public shark.LibraryLeak getLeak() {
        return leak;
    }

    @Override
    public String toString() {
        return leak.toString();
    }
}
