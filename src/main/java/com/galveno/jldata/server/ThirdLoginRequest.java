/*
 * Login or registration request: the BaseRequest fields plus the generated account and password,
 * and the caller's JSON, already turned into text, under the key ext.
 */
package com.galveno.jldata.server;

import android.content.Context;

import com.jl.common.request.RequestParam;

public class ThirdLoginRequest extends BaseRequest {

    @RequestParam("account")
    public final String account;

    @RequestParam("password")
    public final String password;

    @RequestParam("ext")
    public final String ext;

    public ThirdLoginRequest(Context context, String account, String password, String extra) {
        super(context);
        this.account = account;
        this.password = password;
        this.ext = extra;
    }
}
