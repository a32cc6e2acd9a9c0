// Stand-in for com.microquation.linkedme.android.util.constants.ChecklistKey of the LinkedME deep-link SDK
// (not served here): the key of the integration checklist result.
package com.microquation.linkedme.android.util.constants;

import java.util.Locale;

public enum ChecklistKey {
    P_CHKLST_RESULT;

    public String getKey() {
        return name().toLowerCase(Locale.US);
    }
}
