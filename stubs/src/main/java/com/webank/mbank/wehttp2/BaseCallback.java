// Stand-in for com.webank.mbank.wehttp2.BaseCallback of the WeBank face-verification SDK (not served here).
package com.webank.mbank.wehttp2;

public class BaseCallback {
}
