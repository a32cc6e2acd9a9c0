/*
 * Reply to a third-party login: the inherited initSelfByJson fills the JSON-keyed fields, then the
 * constructor turns is_reg into a boolean.
 */
package com.galveno.jldata.server;

import androidx.annotation.RestrictTo;

import com.jl.common.annotation.JsonResponse;
import com.jl.common.proxy.ResponseTools;

import org.json.JSONObject;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ThirdLoginRespond extends ResponseTools {

    @JsonResponse("token")
    public String token;

    @JsonResponse("account")
    public String account;

    @JsonResponse("password")
    public String password;

    @JsonResponse("is_reg")
    private String registered;

    public boolean isRegister;


    public ThirdLoginRespond(JSONObject param) {
        initSelfByJson(param);
        // Must run after initSelfByJson so that registered is already set; only "1" gives true,
        // while null, "0" or any other value gives false.
        isRegister = "1".equals(registered);
    }
}
