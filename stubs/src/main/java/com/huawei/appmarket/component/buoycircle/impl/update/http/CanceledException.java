// Stand-in for com.huawei.appmarket.component.buoycircle.impl.update.http.CanceledException of
// Huawei's game buoy SDK (not served here).
package com.huawei.appmarket.component.buoycircle.impl.update.http;

public class CanceledException extends Exception {
}
