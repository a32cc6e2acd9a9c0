// Stand-in for com.webank.mbank.wecamera.config.feature.ScaleType of the WeBank cloud face-verification SDK (its camera library, wecamera) (not served here).
package com.webank.mbank.wecamera.config.feature;

public enum ScaleType {
    CROP_CENTER
}
