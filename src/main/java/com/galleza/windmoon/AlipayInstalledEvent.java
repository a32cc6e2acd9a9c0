package com.galleza.windmoon;

/** Whether Alipay is installed, as the page asked: code 1 installed, 0 not. */
public class AlipayInstalledEvent {
    public int code;

    public AlipayInstalledEvent(int code) {
        this.code = code;
    }
}
