/*
 * Holds an immutable record of three ints and a required description string, returning each
 * through an accessor overridden from AbstractDescriptionRecord; the constructor brackets its work
 * with MethodTrace enter and exit calls sharing one id.
 */
package com.galleza.windmoon;

final class DescriptionRecord extends AbstractDescriptionRecord {
    private final int kind;
    private final int size;
    private final int code;
    private final String description;

    DescriptionRecord(int kind, int size, int code, String description) {
        MethodTrace.enter(67367);
        this.kind = kind;
        this.size = size;
        this.code = code;
        // A null description throws NullPointerException, but exit is recorded first so the trace
        // stays paired on both paths.
        if (description == null) {
            NullPointerException exception = new NullPointerException("Null description");
            MethodTrace.exit(67367);
            throw exception;
        } else {
            this.description = description;
            MethodTrace.exit(67367);
        }
    }

    @Override // com.galleza.windmoon.AbstractDescriptionRecord
    int handleMessage() {
        return this.kind;
    }

    @Override // com.galleza.windmoon.AbstractDescriptionRecord
    int K0$XI() {
        return this.size;
    }

    @Override // com.galleza.windmoon.AbstractDescriptionRecord
    int K0() {
        return this.code;
    }

    @Override // com.galleza.windmoon.AbstractDescriptionRecord
    String XI() {
        return this.description;
    }
}
