// Stand-in for com.tencent.turingcam.TuringFaceDefender of the WeBank face-verification SDK (not served here).
package com.tencent.turingcam;

public class TuringFaceDefender {
}
