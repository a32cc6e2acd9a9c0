// Stand-in for the app-update SDK's asynchronous parse callback type (no registry serves the SDK):
// the proxy's asynchronous parse hands it the parsed entity or the failure.
package com.galleza.windmoon;

import com.galleza.common.appupdate.entity.UpdateEntity;

public interface ParseCallback {
    void onResult(UpdateEntity updateEntity);

    void onError(Throwable t);
}
