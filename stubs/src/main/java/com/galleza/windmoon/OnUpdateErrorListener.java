// Stand-in for the app-update SDK's error listener type (no registry serves the SDK).
package com.galleza.windmoon;

import com.galleza.common.appupdate.entity.UpdateError;

public interface OnUpdateErrorListener {
    void onError(UpdateError error);
}
