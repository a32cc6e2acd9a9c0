/*
 * Maps the activation response JSON onto public fields named by their @JsonResponse keys, filled
 * by the inherited initSelfByJson in the constructor. Requester.active passes the object to
 * Urls.update for the address fields and uses isEvent to switch event logging on or off and
 * persist that flag.
 */
package com.galveno.jldata.server;

import com.galleza.windmoon.removeOnDestinationChangedListener;
import com.jl.common.annotation.JsonResponse;
import com.jl.common.proxy.ResponseTools;

import org.json.JSONObject;

public class ActiveRespond extends ResponseTools {

    @JsonResponse("is_event")
    public boolean isEvent;

    @JsonResponse("url_events")
    public String apiEvent;

    @JsonResponse("url_ex")
    public String apiException;

    @JsonResponse("url_transfer_order")
    public String apiTransferOrder;

    @JsonResponse("real_register")
    public String realRegister;

    @JsonResponse("url_third_part_login")
    public String apiThirdLogin;

    public ActiveRespond(JSONObject json) {
        removeOnDestinationChangedListener.kM(42097);
        initSelfByJson(json);
        removeOnDestinationChangedListener.K0$XI(42097);
    }
}
