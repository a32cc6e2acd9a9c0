// Stand-in for com.tencent.youtuface.DataPack of the WeBank face-verification SDK (not served here).
package com.tencent.youtuface;

public class DataPack {
}
