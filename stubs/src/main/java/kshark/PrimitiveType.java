// Stand-in for KOOM's kshark.PrimitiveType (its fork of LeakCanary's shark.PrimitiveType): the
// primitive types of an hprof heap dump, in shark's declaration order, with their hprof type codes.
package kshark;

public enum PrimitiveType {
    BOOLEAN(4), CHAR(5), FLOAT(6), DOUBLE(7), BYTE(8), SHORT(9), INT(10), LONG(11);

    private final int hprofType;

    PrimitiveType(int hprofType) {
        this.hprofType = hprofType;
    }

    public int getHprofType() {
        return hprofType;
    }
}
