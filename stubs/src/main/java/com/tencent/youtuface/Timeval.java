// Stand-in for com.tencent.youtuface.Timeval of the WeBank face-verification SDK (not served here).
package com.tencent.youtuface;

public class Timeval {
}
