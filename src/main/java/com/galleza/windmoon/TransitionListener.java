/*
 * Gathers the refresh, load-more and state-change listener contracts into one type and adds ten
 * transition callbacks. They are split between a RefreshHeader source and a RefreshFooter source
 * and carry index pairs, offsets and boolean flags. None of the ten has a default body, so an
 * implementer writes each one along with what the inherited interfaces require. The type holds no
 * state and sets no call order.
 */
package com.galleza.windmoon;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.listener.OnStateChangedListener;

/**
 * Combines ListenerSet and OnStateChangedListener. It adds callbacks for RefreshHeader sources
 * (init, animator start, releasing, released, flag) and for RefreshFooter sources (change, restore,
 * flag, releasing, handleMessage).
 */
public interface TransitionListener extends ListenerSet, OnStateChangedListener {

    void onInitialized(RefreshHeader stateful, int targetDefIndex, int targetIndex);

    void onStartAnimator(RefreshHeader stateful, int stateFrom, int stateTo);

    void onReleasing(RefreshHeader stateful, float offset, int fromDefIndex, int toDefIndex, int nextIndex);

    void onReleased(RefreshHeader stateful, float offset, int fromDefIndex, int toDefIndex, int nextIndex);

    void onFlagChanged(RefreshHeader stateful, boolean flag);

    void onStateChanged(RefreshFooter stateful, int fromIndex, int toIndex);

    void onStateRestored(RefreshFooter stateful, int fromIndex, int toIndex);

    void onStateFlagChanged(RefreshFooter stateful, boolean flag);

    void onStateReleasing(RefreshFooter stateful, float offset, int fromDefIndex, int toDefIndex, int nextIndex);

    void handleMessage(RefreshFooter stateful, float offset, int fromDefIndex, int toDefIndex, int nextIndex);

}
