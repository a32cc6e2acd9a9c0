// Stand-in for com.microquation.linkedme.android.log.LMErrorCode of the LinkedME SDK (not served here).
package com.microquation.linkedme.android.log;

public class LMErrorCode {
}
