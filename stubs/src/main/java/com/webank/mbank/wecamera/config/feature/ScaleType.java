// Stand-in for com.webank.mbank.wecamera.config.feature.ScaleType of the WeBank face-verification SDK (not served here).
package com.webank.mbank.wecamera.config.feature;

public class ScaleType {
}
