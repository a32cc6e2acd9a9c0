/*
 * Parses the valid-registration response. isReal is true only when is_first equals the string "1",
 * so a missing, null or any other value yields false.
 */
package com.galveno.jldata.server;

import com.galleza.windmoon.removeOnDestinationChangedListener;
import com.jl.common.annotation.JsonResponse;
import com.jl.common.proxy.ResponseTools;

import org.json.JSONObject;

public class CompleteRespond extends ResponseTools {

    @JsonResponse("is_first")
    private String first;

    public boolean isReal;

    public CompleteRespond(JSONObject json) {
        removeOnDestinationChangedListener.kM(42238);
        initSelfByJson(json);
        isReal = "1".equals(first);
        removeOnDestinationChangedListener.K0$XI(42238);
    }
}
