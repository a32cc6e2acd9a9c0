// Stand-in for com.webank.mbank.wecamera.hardware.v1.V1ParameterOperator of the WeBank face-verification SDK (not served here).
package com.webank.mbank.wecamera.hardware.v1;

public class V1ParameterOperator {
}
