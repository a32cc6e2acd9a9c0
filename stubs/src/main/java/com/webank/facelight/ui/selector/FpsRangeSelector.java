// Stand-in for com.webank.facelight.ui.selector.FpsRangeSelector of the WeBank cloud face-verification SDK (not served here): a camera feature selector.
package com.webank.facelight.ui.selector;

public class FpsRangeSelector {
}
