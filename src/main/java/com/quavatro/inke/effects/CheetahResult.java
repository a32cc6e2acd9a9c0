/*
 * Holds a float array sized to 212 entries at construction; nothing here reads or writes it
 * afterwards.
 */
package com.quavatro.inke.effects;

import com.galleza.windmoon.MethodTracer;

public class CheetahResult {

    private float[] landmarks;

    public CheetahResult() {
        MethodTracer.enter(119842);
        landmarks = new float[212];
        MethodTracer.exit(119842);
    }
}
