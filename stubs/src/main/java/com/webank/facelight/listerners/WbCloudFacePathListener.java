// Stand-in for com.webank.facelight.listerners.WbCloudFacePathListener of the WeBank face-verification SDK (not served here).
package com.webank.facelight.listerners;

public class WbCloudFacePathListener {
}
