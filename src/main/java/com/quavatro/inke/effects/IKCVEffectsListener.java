package com.quavatro.inke.effects;

/** Receives the effects engine's reports and effect events, each with the engine's message. */
public interface IKCVEffectsListener {
    void onInfoReport(String message);

    void onEffectPlayEnd(String message);

    void onGamePlay(String message);

    void onTriggered(String message);
}
