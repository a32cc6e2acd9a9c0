// Stand-in for org.cocos2dx.lib.Cocos2dxView (a cocos2d-x GL view that plays Spine
// animations inside a FrameLayout). The cocos2d-x renderer is not available here: nothing is added
// to the layout or drawn, GL-thread work runs at once on the caller's thread, and no animation ever
// completes.
package org.cocos2dx.lib;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class Cocos2dxView {
    protected Cocos2dxView(Context context, FrameLayout viewGroup, int contentHeight) {
    }

    /** Called by the renderer when the animation of the given file has played to its end. */
    public abstract void animComplete(String filepathName);

    /** Called with the renderer's log lines. */
    public abstract void log(String logString);

    public void runOnGLThread(Runnable runnable) {
        runnable.run();
    }

    public void resume() {
    }

    public void pause() {
    }

    public void doExitView() {
    }
}
