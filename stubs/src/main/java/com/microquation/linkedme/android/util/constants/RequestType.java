// Stand-in for com.microquation.linkedme.android.util.constants.RequestType of the LinkedME deep-link SDK
// (not served here): the request paths the SDK's request classes are built and restored by.
package com.microquation.linkedme.android.util.constants;

import java.util.Locale;

public enum RequestType {
    GetURL, RegisterInstall, RegisterOpen, RegisterClose, APPList, LC, GAL;

    public String getValue() {
        return "/" + name().toLowerCase(Locale.US);
    }
}
