package com.quavatro.tenon.login.account.entity;

import com.quavatro.ingkee.common.plugin.model.BaseModel;

/**
 * The reply of the SMS code request of a phone login, bind or verify: the request id sent back with the code.
 */
public class PhoneVoiceCodeModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    public String request_id;
}
