/*
 * Adapts BuoyServiceClient.initService to the RemoteTask interface: execute starts or joins a bind
 * with the stored context and transfer flag, then reports code 0 through onSuccess and any other
 * code through onFailure. NoOpInitCallback is an empty ResultCallback that the anonymous subclass
 * overrides.
 */
package com.galleza.windmoon;

import android.content.Context;

public class RemoteInitTask extends RemoteTask {
    protected Context context;
    protected boolean useTransferActivity;

    /**
     * A non-Activity context makes the transfer activity start with the new-task flag.
     */
    public RemoteInitTask(Context context, boolean useTransferActivity) {
        this.context = context;
        this.useTransferActivity = useTransferActivity;
    }

    @Override
    public void execute(final RemoteTaskCallback changed) {
        MethodTrace.enter(44715);
        LogUtils.debug("RemoteBuoyApiInitTask", "start to run RemoteApiInitTask");
        BuoyServiceClient.getInstance().initService(context, useTransferActivity, new NoOpInitCallback() {
            @Override
            public void onResult(int code, String result) {
                MethodTrace.enter(44697);
                LogUtils.debug("RemoteBuoyApiInitTask", "BuoyServiceApiClient init:" + code);
                if (code == 0) {
                    changed.onSuccess(code, result);
                } else {
                    changed.onFailure(code, result);
                }
                MethodTrace.exit(44697);
            }
        });
        MethodTrace.exit(44715);
    }

    static class NoOpInitCallback implements BuoyServiceClient.ResultCallback {
        @Override
        public void onResult(int resultCode, String result) {
        }
    }
}
