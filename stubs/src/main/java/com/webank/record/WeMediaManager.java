// Stand-in for com.webank.record.WeMediaManager of the WeBank face-verification SDK (not served here).
package com.webank.record;

public class WeMediaManager {
}
