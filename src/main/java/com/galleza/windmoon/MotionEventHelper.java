/*
 * Gives pointer queries on a MotionEvent one API that works on any platform level. A static block
 * picks IMPL once, when the class loads, based on SDK_INT. EclairMotionEventImpl forwards to the
 * multi-pointer MotionEvent methods through MotionEventEclairHelper. PreEclairMotionEventImpl
 * treats every event as a single pointer with index 0 and id 0. The public static methods delegate
 * to IMPL, except getActionIndex and getActionMasked, which decode the action bits directly.
 */
package com.galleza.windmoon;

import android.os.Build;
import android.view.MotionEvent;

/**
 * Helper for accessing features in {@link MotionEvent} introduced
 * after API level 4 in a backwards compatible fashion.
 */
public class MotionEventHelper {

    /**
     * The four pointer queries each implementation must answer; the public findPointerIndex,
     * getPointerId, getX and getY map one to one onto these.
     */
    static interface MotionEventImpl {
        public int getPointerId(MotionEvent event, int pointerIndex);
        public float getX(MotionEvent event, int pointerIndex);
        public float getY(MotionEvent event, int pointerIndex);
        public int findPointerIndex(MotionEvent event, int pointerId);
    }

    /**
     * Selected on ECLAIR or later; each method is a plain pass-through, so bad arguments are
     * handled by MotionEvent itself.
     */
    static class EclairMotionEventImpl implements MotionEventImpl {
        @Override
        public int findPointerIndex(MotionEvent event, int pointerId) {
            MethodTrace.enter(92384);
            int index = MotionEventEclairHelper.findPointerIndex(event, pointerId);
            MethodTrace.exit(92384);
            return index;
        }

        @Override
        public int getPointerId(MotionEvent event, int pointerIndex) {
            MethodTrace.enter(92385);
            int pointerId = MotionEventEclairHelper.getPointerId(event, pointerIndex);
            MethodTrace.exit(92385);
            return pointerId;
        }

        @Override
        public float getX(MotionEvent event, int pointerIndex) {
            MethodTrace.enter(92386);
            float x = MotionEventEclairHelper.getX(event, pointerIndex);
            MethodTrace.exit(92386);
            return x;
        }

        @Override
        public float getY(MotionEvent event, int pointerIndex) {
            MethodTrace.enter(92387);
            float y = MotionEventEclairHelper.getY(event, pointerIndex);
            MethodTrace.exit(92387);
            return y;
        }
    }

    /**
     * Models a single-pointer event: any pointer index other than 0 throws
     * IndexOutOfBoundsException instead of reaching MotionEvent.
     */
    static class PreEclairMotionEventImpl implements MotionEventImpl {
        @Override
        public int getPointerId(MotionEvent event, int pointerIndex) {
            MethodTrace.enter(92855);
            if (pointerIndex != 0) {
                IndexOutOfBoundsException indexOutOfBoundsException = new IndexOutOfBoundsException(
                        "Pre-Eclair does not support multiple pointers");
                MethodTrace.exit(92855);
                throw indexOutOfBoundsException;
            }
            MethodTrace.exit(92855);
            // With a single pointer, index 0 maps to id 0, so the event is not read.
            return 0;
        }

        @Override
        public float getX(MotionEvent event, int pointerIndex) {
            MethodTrace.enter(92857);
            if (pointerIndex != 0) {
                IndexOutOfBoundsException indexOutOfBoundsException = new IndexOutOfBoundsException(
                        "Pre-Eclair does not support multiple pointers");
                MethodTrace.exit(92857);
                throw indexOutOfBoundsException;
            }
            float x = event.getX();
            MethodTrace.exit(92857);
            return x;
        }

        @Override
        public float getY(MotionEvent event, int pointerIndex) {
            MethodTrace.enter(92858);
            if (pointerIndex != 0) {
                IndexOutOfBoundsException indexOutOfBoundsException = new IndexOutOfBoundsException(
                        "Pre-Eclair does not support multiple pointers");
                MethodTrace.exit(92858);
                throw indexOutOfBoundsException;
            }
            float y = event.getY();
            MethodTrace.exit(92858);
            return y;
        }

        @Override
        public int findPointerIndex(MotionEvent event, int pointerId) {
            // Matches the platform's -1 for an unknown id: id 0 gives index 0 and any other id
            // gives -1, with no exception, unlike the other methods here.
            return pointerId == 0 ? 0 : -1;
        }
    }

    /**
     * Assigned once when the class loads; ECLAIR is API level 5, so only earlier devices get the
     * single-pointer version.
     */
    static MotionEventImpl IMPL;
    static {
        MethodTrace.enter(97616);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            IMPL = new EclairMotionEventImpl();
        } else {
            IMPL = new PreEclairMotionEventImpl();
        }
        MethodTrace.exit(97616);
    }

    /**
     * Returns the pointer index encoded in the action of the given {@link MotionEvent}.
     */
    public static int getActionIndex(MotionEvent event) {
        MethodTrace.enter(97610);
        int action = event.getAction();
        MethodTrace.exit(97610);
        // ACTION_POINTER_INDEX_MASK is 0xff00 and the shift is 8. Example: action 0x0105
        // (ACTION_POINTER_DOWN for the second pointer) gives (0x0105 & 0xff00) >> 8 = 1.
        return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }

    /** The action of the event without its pointer index, e.g. ACTION_POINTER_UP. */
    public static int getActionMasked(MotionEvent event) {
        // Keeps the low 8 bits; the same action 0x0105 gives 0x05, which is ACTION_POINTER_DOWN.
        return event.getAction() & MotionEvent.ACTION_MASK;
    }

    /**
     * Returns -1 when the id is not in the event; before Eclair every id other than 0 gives -1.
     */
    public static int findPointerIndex(MotionEvent event, int pointerId) {
        MethodTrace.enter(97611);
        int findPointerIndex = IMPL.findPointerIndex(event, pointerId);
        MethodTrace.exit(97611);
        return findPointerIndex;
    }

    /**
     * Call {@link MotionEvent#getPointerId(int)} for the given {@link MotionEvent}
     * if possible; before Eclair only pointer index 0 is supported.
     *
     * @return pointer id
     */
    public static int getPointerId(MotionEvent event, int pointerIndex) {
        MethodTrace.enter(97612);
        int pointerId = IMPL.getPointerId(event, pointerIndex);
        MethodTrace.exit(97612);
        return pointerId;
    }

    /**
     * Call {@link MotionEvent#getX(int)} for the given {@link MotionEvent}
     * if possible; otherwise, returns {@link MotionEvent#getX()}.
     */
    public static float getX(MotionEvent event, int pointerIndex) {
        MethodTrace.enter(97613);
        float x = IMPL.getX(event, pointerIndex);
        MethodTrace.exit(97613);
        return x;
    }

    /**
     * Call {@link MotionEvent#getY(int)} for the given {@link MotionEvent}
     * if possible; otherwise, returns {@link MotionEvent#getY()}.
     */
    public static float getY(MotionEvent event, int pointerIndex) {
        MethodTrace.enter(97614);
        float y = IMPL.getY(event, pointerIndex);
        MethodTrace.exit(97614);
        return y;
    }
}
