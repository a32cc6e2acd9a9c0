package com.galleza.windmoon;

/**
 * Holds the buoy's view listeners between the floating window and the buoy service client: the
 * show listener runs when the service opens a view, the hide listener when the service disconnects.
 */
public final class GameServiceBridge {
    private static final GameServiceBridge INSTANCE = new GameServiceBridge();

    private volatile ViewReadyCallback showListener;
    private volatile ViewReadyCallback hideListener;

    private GameServiceBridge() {
    }

    public static GameServiceBridge getInstance() {
        return INSTANCE;
    }

    public void setShowListener(ViewReadyCallback listener) {
        showListener = listener;
    }

    public void setHideListener(ViewReadyCallback listener) {
        hideListener = listener;
    }

    public ViewReadyCallback getOpenViewCallback() {
        return showListener;
    }

    public ViewReadyCallback getDisconnectCallback() {
        return hideListener;
    }
}
