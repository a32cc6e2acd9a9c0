// Stand-in for KOOM's kshark.ReferencePattern (shark's pattern naming a leaking reference). The
// code only passes patterns along; the kinds of pattern (static field, instance field, ...) are not
// used here.
package kshark;

public abstract class ReferencePattern {
}
