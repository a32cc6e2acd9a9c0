package com.galleza.windmoon;

import android.content.Context;

import com.huawei.gamebox.plugin.gameservice.service.RequestInfo;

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

    private volatile BuoyHideHandler hideHandler;

    public void setHideHandler(BuoyHideHandler handler) {
        hideHandler = handler;
    }

    // The game service's requests (big buoy, red dot) go to the remote buoy service through the
    // client, which answers the callback; while no service is bound it answers 2 at once.
    private void request(ServiceTask.TaskCallback callback) {
        BuoyServiceClient.getInstance().sendRequest(new RequestInfo(), callback::onStop);
    }

    public void showBuoyWindow(Context context, ServiceTask.TaskCallback callback, int lineIndex, String bizName, String bizId, String sourceKey) {
        request(callback);
    }

    public void finishBuoyWindow(Context context, ServiceTask.TaskCallback callback, String bizName, String bizId, String sourceKey) {
        request(callback);
    }

    public void getBuoyRedInfo(Context context, ServiceTask.TaskCallback callback, String bizName, String bizId, String sourceKey) {
        request(callback);
    }

    public void getBuoyNewRedNotice(Context context, ServiceTask.TaskCallback callback, String bizName, String bizId, String sourceKey) {
        request(callback);
    }
}
