// Stand-in for com.tencent.youtufacelive.listeners.IYTMaskStateListener of the WeBank face-verification SDK (not served here).
package com.tencent.youtufacelive.listeners;

public class IYTMaskStateListener {
}
