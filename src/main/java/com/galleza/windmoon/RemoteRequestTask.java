/*
 * Adapts BuoyServiceClient.sendRequest to RemoteTask: execute sends the stored RequestInfo and
 * reports code 0 through onSuccess and any other code, such as 2 when no service is bound, through
 * onFailure.
 */
package com.galleza.windmoon;

import com.huawei.gamebox.plugin.gameservice.service.RequestInfo;

public class RemoteRequestTask extends RemoteTask {
    protected RequestInfo requestInfo;

    public RemoteRequestTask(RequestInfo requestInfo) {
        this.requestInfo = requestInfo;
    }

    @Override
    public void execute(final RemoteTaskCallback changed) {
        MethodTrace.enter(44760);
        LogUtils.debug("RemoteBuoyRequestTask", "start to run RemoteApiRequestTask");
        // When unbound, the failure is reported synchronously inside execute; otherwise the result
        // arrives later with the remote response for the request's method.
        BuoyServiceClient.getInstance().sendRequest(requestInfo, new NoOpRequestCallback() {
            @Override
            public void onResult(int code, String result) {
                MethodTrace.enter(44734);
                if (code == 0) {
                    changed.onSuccess(code, result);
                } else {
                    changed.onFailure(code, result);
                }
                MethodTrace.exit(44734);
            }
        });
        MethodTrace.exit(44760);
    }

    static class NoOpRequestCallback implements BuoyServiceClient.ResultCallback {

        @Override
        public void onResult(int resultCode, String result) {

        }
    }
}
