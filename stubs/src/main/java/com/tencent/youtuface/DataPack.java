// Stand-in for com.tencent.youtuface.DataPack of the Tencent YouTu face-liveness library bundled with the WeBank face SDK (not served here): the liveness result package.
package com.tencent.youtuface;

public class DataPack {
}
