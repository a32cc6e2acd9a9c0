// Stand-in for com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener of the WeBank face-verification SDK (not served here).
package com.webank.facelight.listerners;

public class WbCloudFaceVeirfyResultListener {
}
