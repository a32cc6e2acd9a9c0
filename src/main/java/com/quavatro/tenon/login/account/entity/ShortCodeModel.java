package com.quavatro.tenon.login.account.entity;

import com.quavatro.ingkee.common.plugin.model.BaseModel;

/**
 * The reply of the code request for binding a new phone (UPDATE_PHONE_CODE): the request id sent back with the code.
 */
public class ShortCodeModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    public String request_id;
}
