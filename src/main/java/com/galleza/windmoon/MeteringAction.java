/*
 * Sorts metering points into three lists by a bitmask mode and pairs them with a timeout. A
 * Builder starts with one required point and takes more through addCallback, which checks the
 * point and the mode before adding the point to every list whose bit is set. build passes the
 * builder to the package-private constructor, which wraps the builder's three lists in
 * unmodifiable views and copies the timeout, so the lists cannot be edited through the action's
 * getters.
 */
package com.galleza.windmoon;

import androidx.camera.core.MeteringPoint;
import androidx.core.util.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MeteringAction {
    /**
     * These are unmodifiable views over the builder's lists, not copies, so a point added to the
     * same builder after build also appears here.
     */
    private final List<MeteringPoint> primaryCallbacks;
    private final List<MeteringPoint> secondaryCallbacks;
    private final List<MeteringPoint> tertiaryCallbacks;
    private final long timeoutMillis;

    public long getTimeoutMillis() {
        return this.timeoutMillis;
    }

    public List<MeteringPoint> getPrimaryCallbacks() {
        return this.primaryCallbacks;
    }

    public List<MeteringPoint> getSecondaryCallbacks() {
        return this.secondaryCallbacks;
    }

    public List<MeteringPoint> getTertiaryCallbacks() {
        return this.tertiaryCallbacks;
    }

    /**
     * A timeout of zero or below counts as no timeout.
     */
    public boolean hasTimeout() {
        return this.timeoutMillis > 0;
    }

    MeteringAction(Builder builder) {
        MethodCollector.i(53805);
        this.primaryCallbacks = Collections.unmodifiableList(builder.primaryCallbacks);
        this.secondaryCallbacks = Collections.unmodifiableList(builder.secondaryCallbacks);
        this.tertiaryCallbacks = Collections.unmodifiableList(builder.tertiaryCallbacks);
        this.timeoutMillis = builder.timeoutMillis;
        MethodCollector.o(53805);
    }

    public static class Builder {
        final List<MeteringPoint> primaryCallbacks = new ArrayList();
        final List<MeteringPoint> secondaryCallbacks = new ArrayList();
        final List<MeteringPoint> tertiaryCallbacks = new ArrayList();
        /**
         * The default is 5000 ms, for which hasTimeout returns true.
         */
        long timeoutMillis = 5000L;

        /**
         * The first point and its mode go through the same checks as addCallback, and any mode
         * from 1 to 7 has at least one bit set, so each built action holds at least one point in
         * some list.
         */
        public Builder(MeteringPoint mediaControllerCompat$Callback, int i) {
            MethodCollector.i(53705);
            addCallback(mediaControllerCompat$Callback, i);
            MethodCollector.o(53705);
        }

        // Each set bit of the mode (1, 2, 4) adds the point to the matching list.
        public Builder addCallback(MeteringPoint mediaControllerCompat$Callback, int i) {
            // obj stays null while the mode is in range and becomes non-null to mark a bad one.
            Object obj = null;
            MethodCollector.i(53711);
            Preconditions.checkArgument(mediaControllerCompat$Callback != null, "Point cannot be null.");
            // Mode 5 (binary 101) passes and puts the point in the primary and tertiary lists. A
            // mode of 0 or 8 makes checkArgument throw IllegalArgumentException, for example with
            // the message "Invalid metering mode 8".
            if (i < 1 || i > 7) {
                obj = 1;
            }
            Preconditions.checkArgument(obj == null, "Invalid metering mode ".concat(String.valueOf(i)));
            if ((i & 1) != 0) {
                this.primaryCallbacks.add(mediaControllerCompat$Callback);
            }
            if ((i & 2) != 0) {
                this.secondaryCallbacks.add(mediaControllerCompat$Callback);
            }
            if ((i & 4) != 0) {
                this.tertiaryCallbacks.add(mediaControllerCompat$Callback);
            }
            MethodCollector.o(53711);
            return this;
        }

        public MeteringAction build() {
            MethodCollector.i(53717);
            MeteringAction action = new MeteringAction(this);
            MethodCollector.o(53717);
            return action;
        }
    }
}
