// Stand-in for com.sdk.callback.RequestCallback of China Unicom's 2.x login SDK (com.sdk, not served here); used only as a type.
package com.sdk.callback;

public interface RequestCallback<T> {
}
