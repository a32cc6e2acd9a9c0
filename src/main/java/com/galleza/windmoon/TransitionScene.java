/*
 * Tracks which scene is current on a root ViewGroup by storing it as a view tag under the
 * transition_current_scene id. exit runs the exit action only while this scene is the one tagged
 * on its own container. It leaves that tag unchanged.
 */
package com.galleza.windmoon;

import android.view.ViewGroup;

public class TransitionScene {

    private final ViewGroup container;
    private final Runnable exitAction;

    public TransitionScene(ViewGroup container, Runnable exitAction) {
        this.container = container;
        this.exitAction = exitAction;
    }

    static void setCurrent(ViewGroup sceneRoot, TransitionScene scene) {
        MethodTrace.enter(26879);
        sceneRoot.setTag(androidx.transition.R.id.transition_current_scene, scene);
        MethodTrace.exit(26879);
    }
    public static TransitionScene getCurrent(ViewGroup sceneRoot) {
        MethodTrace.enter(26880);
        TransitionScene tag = (TransitionScene) sceneRoot.getTag(androidx.transition.R.id.transition_current_scene);
        MethodTrace.exit(26880);
        return tag;
    }

    public void exit() {
        MethodTrace.enter(26875);
        if (getCurrent(container) == this) {
            if (exitAction != null) {
                exitAction.run();
            }
        }
        MethodTrace.exit(26875);
    }
}
