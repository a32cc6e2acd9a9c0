/*
 * Handles a JS action by parsing pageUrl as JSON into a LivePreInfoModel and then passing that
 * model to the callback's updateLivePreInfo. refreshAlipayState must run before reportAlipayState.
 */
package com.galleza.windmoon;

public class UpdateLivePreInfoHandler extends JsActionHandler {
    private LivePreInfoModel liveInfo;

    public UpdateLivePreInfoHandler(String callbackStr, JsListener callback) {
        super(callbackStr, callback);
    }

    @Override
    public void refreshAlipayState() {
        MethodBeat.enter(279);
        this.liveInfo = JsonUtils.fromJson(this.pageUrl, LivePreInfoModel.class);
        MethodBeat.exit(279);
    }

    @Override
    public void reportAlipayState() {
        MethodBeat.enter(282);
        // Does nothing if refresh has not run, if the parse gave null, or if no callback is set.
        if (this.liveInfo != null && this.callback != null) {
            this.callback.updateLivePreInfo(this.liveInfo);
        }
        MethodBeat.exit(282);
    }
}
