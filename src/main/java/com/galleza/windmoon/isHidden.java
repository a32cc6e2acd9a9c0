package com.galleza.windmoon;

public abstract class isHidden implements isInLayout {
    /**
     * Logs first, then connects this instance to linkModel with the flag true.
     */
    protected void handleMessage() {
        isAdded.log("connect");
        initState.linkModel.connect(this, true);
    }
}
