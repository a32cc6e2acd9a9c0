package com.quavatro.ingkee.network.http.param;

/**
 * Base of the request parameter classes. A non-null requestUrl overrides the address the class
 * annotation gives; the URL builder removes it from the params before sending.
 */
public class ParamEntity implements IParamEntity {
    public String requestUrl;
}
