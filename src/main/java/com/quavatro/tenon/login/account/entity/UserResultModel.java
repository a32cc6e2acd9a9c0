package com.quavatro.tenon.login.account.entity;

import com.quavatro.ingkee.common.plugin.model.BaseModel;
import com.quavatro.ingkee.common.plugin.model.UserModel;

/**
 * The server's answer to a user info request: the logged-in user's profile.
 */
public class UserResultModel extends BaseModel {
    public UserModel user;
}
