// Stand-in for com.tencent.youtufacelive.listeners.TickCallback of the WeBank face-verification SDK (not served here).
package com.tencent.youtufacelive.listeners;

public class TickCallback {
}
