/*
 * Holds a set of state flags and an eight-slot float array, and hands out one listener whose
 * callbacks write into that state. The constructor creates the ParamCallback once and getCallback
 * returns that same instance. Its methods record the last int key queried and store floats by
 * index, with each traced call wrapped in a MethodTrace enter and exit pair.
 */
package sensetime;

import android.content.Context;

import com.galleza.windmoon.MethodTrace;
import com.galleza.windmoon.SuperClientListener;

public class SenseTimeImpl {
    private boolean handled = false;
    private boolean started = false;
    private boolean stopped = false;
    private boolean changed = false;
    private boolean connected = false;
    private int mode = 0;
    private Object syncObject = new Object();
    private boolean connectSuccess = false;
    private boolean defaultMode = false;
    private boolean notified = false;
    private boolean cancelled = false;
    private boolean enabled = true;
    private boolean released = false;
    /**
     * Indexed directly by setFloatValue's key, so only keys 0 to 7 fit; a key of 8 throws
     * ArrayIndexOutOfBoundsException.
     */
    private float[] values = new float[8];
    private float strengthA = 0.5f;
    private float strengthB = 0.5f;
    private boolean disconnected = false;
    private boolean visible = true;
    private boolean active = false;
    private boolean ready = false;
    private boolean paused = false;
    private boolean finished = false;
    private final Object lockObject = new Object();
    private String name;
    private Context context;

    public SenseTimeImpl(Context context) {
        MethodTrace.enter(109817);
        this.context = context;
        this.callback = new ParamCallback();
        MethodTrace.exit(109817);
    }

    public SenseTimeImpl() {
        // Delegates with a null context, so context stays null while the callback is still
        // created.
        this(null);
        handled = false;
    }

    public SuperClientListener getCallback() {
        return callback;
    }

    private SuperClientListener callback;

    class ParamCallback extends SuperClientListener.SuperClientAdapter {

        private ParamCallback() {}

        // Only records the key; always reports -1.
        @Override
        public int getIntValue(String key) {
            MethodTrace.enter(109788);
            // Overwrites the outer name field on each call, keeping only the latest key.
            name = key;
            MethodTrace.exit(109788);
            return -1;
        }

        @Override
        public void onErrorCode(int i) {

        }

        @Override
        public void setFloatValue(int key, float value) {
            MethodTrace.enter(109795);
            values[key] = value;
            MethodTrace.exit(109795);
        }
    }

}
