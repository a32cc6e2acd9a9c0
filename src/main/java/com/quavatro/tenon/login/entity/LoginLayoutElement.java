package com.quavatro.tenon.login.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * One element of the login layout reply: its type ("login" for the login page) and the layout
 * number the page is drawn with.
 */
public class LoginLayoutElement implements ProguardKeep {
    private String type;
    private int layout;

    public String getType() {
        return type;
    }

    public int getLayout() {
        return layout;
    }
}
