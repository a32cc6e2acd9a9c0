// Stand-in for com.webank.record.h264.Util of the WeBank face-verification SDK (not served here).
package com.webank.record.h264;

public class Util {
}
