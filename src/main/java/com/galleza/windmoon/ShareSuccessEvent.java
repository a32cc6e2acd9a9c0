package com.galleza.windmoon;

/** Posted on EventDispatcher when WeChat reports a share as done: the user's token, the code and text. */
public class ShareSuccessEvent {
    public final TokenManager.LabeledRef result;

    public ShareSuccessEvent(TokenManager.LabeledRef result) {
        this.result = result;
    }
}
