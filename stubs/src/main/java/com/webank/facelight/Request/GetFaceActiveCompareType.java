// Stand-in for com.webank.facelight.Request.GetFaceActiveCompareType of the WeBank face-verification SDK (not served here).
package com.webank.facelight.Request;

public class GetFaceActiveCompareType {
}
