// Stand-in for com.webank.facelight.listerners.WbCloudFaceNoFaceListener of the WeBank face-verification SDK (not served here).
package com.webank.facelight.listerners;

public class WbCloudFaceNoFaceListener {
}
