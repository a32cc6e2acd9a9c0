package com.quavatro.ingkee.base.utils;

/**
 * Marker for classes whose members are read by name at run time (Gson, track events), so
 * shrinking must keep them as they are.
 */
public interface ProguardKeep {
}
