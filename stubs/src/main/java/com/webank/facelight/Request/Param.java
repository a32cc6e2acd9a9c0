// Stand-in for com.webank.facelight.Request.Param of the WeBank face-verification SDK (not served here).
package com.webank.facelight.Request;

public class Param {
}
