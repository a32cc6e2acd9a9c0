/*
 * Response payload for the login layout request: a list of layout elements, with TYPE_LOGIN naming
 * the element type that LoginLayoutSubscriber takes its layout number from.
 */
package com.quavatro.tenon.login.entity;

import com.quavatro.ingkee.common.plugin.model.BaseModel;

import java.util.List;

public class LoginLayoutModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    private List<LoginLayoutElement> response;

    public static final String TYPE_LOGIN = "login";

    public List<LoginLayoutElement> getResponse() {
        return response;
    }

    public void setResponse(List<LoginLayoutElement> response) {
        this.response = response;
    }
}
