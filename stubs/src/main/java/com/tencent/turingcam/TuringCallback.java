// Stand-in for com.tencent.turingcam.TuringCallback of the WeBank face-verification SDK (not served here).
package com.tencent.turingcam;

public class TuringCallback {
}
