/*
 * Holds shared beauty state built from a Context: the application context, a private preferences
 * store named "common", a Handler on the main looper and two fixed index arrays. The constructor
 * sets both flags false. The VideoManager stays null until setVideoManager binds one.
 */
package torviNor.beauty;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import android.content.SharedPreferences;
import com.galleza.windmoon.Tracer;
import com.quavatro.meelivevideo.VideoManager;

public class BeautyManager {
    /**
     * 构造一个 BeautyManager
     */
    public BeautyManager(Context context) {
        Tracer.enter(92800);
        connected = false;
        changed = false;
        faceIndices = new int[]{4, 5, 8, 9};
        beautyIndices = new int[]{18, 27, 31, 53};
        handler = new Handler(Looper.getMainLooper());
        // Stores the application-wide context rather than the caller's, so this object does not
        // hold on to the passed Context.
        appContext = context.getApplicationContext();
        commonStore = appContext.getSharedPreferences("common", Context.MODE_PRIVATE);
        Tracer.exit(92800);
    }

    private final Context appContext;
    private SharedPreferences commonStore;

    private boolean connected;
    private boolean changed;

    final int[] faceIndices;
    final int[] beautyIndices;

    private Handler handler;
    private VideoManager videoManager;

    /**
     * 绑定实例
     */
    public void setVideoManager(VideoManager videoManager) {
        this.videoManager = videoManager;
    }
}
