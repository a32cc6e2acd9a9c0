// Stand-in for com.webank.mbank.wecamera.WeCameraSwitcher of the WeBank face-verification SDK (not served here).
package com.webank.mbank.wecamera;

public class WeCameraSwitcher {
}
