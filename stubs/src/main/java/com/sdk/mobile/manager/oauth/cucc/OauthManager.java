// Stand-in for com.sdk.mobile.manager.oauth.cucc.OauthManager of China Unicom's 2.x login SDK (com.sdk, not served here): the SDK is not present,
// so there is no instance.
package com.sdk.mobile.manager.oauth.cucc;

import android.content.Context;

public class OauthManager {
    public static OauthManager getInstance(Context context) {
        return null;
    }
}
