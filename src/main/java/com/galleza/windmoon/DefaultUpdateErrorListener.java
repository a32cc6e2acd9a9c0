package com.galleza.windmoon;

import com.galleza.common.appupdate.entity.UpdateError;

/**
 * Passes every update error to UpdateErrorHandler without filtering.
 */
public class DefaultUpdateErrorListener implements UpdateErrorListener {
    @Override
    public void onUpdateError(UpdateError updateError) {
        MethodTrace.enter(27079);
        UpdateErrorHandler.handle(updateError);
        MethodTrace.exit(27079);
    }
}
