/*
 * Valid-registration request, made of the BaseRequest fields plus the login token sent under the
 * key token.
 */
package com.galveno.jldata.server;

import android.content.Context;

import com.jl.common.request.RequestParam;

public class CompleteRequest extends BaseRequest {

    @RequestParam("token")
    public String token;

    public CompleteRequest(Context context, String token) {
        super(context);
        this.token = token;
    }
}
