package com.quavatro.tenon.login.event;

import com.quavatro.ingkee.base.utils.ProguardKeep;

/** The end of a phone binding: status 0 when bound, else the error code, with its message. */
public class PhoneBindResultEvent implements ProguardKeep {
    public int status;
    public String msg;

    public PhoneBindResultEvent(int status, String msg) {
        this.status = status;
        this.msg = msg;
    }
}
