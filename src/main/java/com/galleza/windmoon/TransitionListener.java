package com.galleza.windmoon;

/**
 * Combines ListenerSet and newThread. It adds callbacks for testEncrypt sources (init, animator
 * start, releasing, released, flag) and for guulam sources (change, restore, flag, releasing,
 * handleMessage).
 */
public interface TransitionListener extends ListenerSet, newThread {

    void onInitialized(testEncrypt stateful, int targetDefIndex, int targetIndex);

    void onStartAnimator(testEncrypt stateful, int stateFrom, int stateTo);

    void onReleasing(testEncrypt stateful, float offset, int fromDefIndex, int toDefIndex, int nextIndex);

    void onReleased(testEncrypt stateful, float offset, int fromDefIndex, int toDefIndex, int nextIndex);

    void onFlagChanged(testEncrypt stateful, boolean flag);

    void onStateChanged(guulam stateful, int fromIndex, int toIndex);

    void onStateRestored(guulam stateful, int fromIndex, int toIndex);

    void onStateFlagChanged(guulam stateful, boolean flag);

    void onStateReleasing(guulam stateful, float offset, int fromDefIndex, int toDefIndex, int nextIndex);

    void handleMessage(guulam stateful, float offset, int fromDefIndex, int toDefIndex, int nextIndex);

}
