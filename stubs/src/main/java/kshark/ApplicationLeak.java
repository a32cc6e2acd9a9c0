// Stand-in for KOOM's kshark.ApplicationLeak (a leak found in the app's own code by heap analysis,
// in KOOM's fork of LeakCanary shark). The analysis is LeakCanary shark's (served): this holds
// shark's leak, with its reference paths from the GC roots.
package kshark;

public final class ApplicationLeak {
    private final shark.ApplicationLeak leak;

    public ApplicationLeak(shark.ApplicationLeak leak) {
        this.leak = leak;
    }

    public shark.ApplicationLeak getLeak() {
        return leak;
    }

    @Override
    public String toString() {
        return leak.toString();
    }
}
