package com.galleza.windmoon;

import com.galleza.common.appupdate.entity.UpdateError;

/**
 * Passes every update error to the update SDK's error listener without filtering.
 */
public class DefaultUpdateErrorListener implements UpdateErrorListener {
    @Override
    public void onUpdateError(UpdateError updateError) {
        MethodTrace.enter(27079);
        UpdateSdk.onError(updateError);
        MethodTrace.exit(27079);
    }
}
