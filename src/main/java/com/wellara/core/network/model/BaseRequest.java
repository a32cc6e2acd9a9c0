package com.wellara.core.network.model;

import com.wellara.core.network.IKNetworkManager;

import java.util.HashMap;

/**
 * A request for IKNetworkManager. The fields here are transient, so a form body carries only the
 * fields a subclass declares, plus reqBody.
 */
public class BaseRequest {
    public transient String reqUrl;
    public transient IKNetworkManager.REQ_TYPE reqType = IKNetworkManager.REQ_TYPE.GET;
    public transient IKNetworkManager.BUILD_TYPE buildType = IKNetworkManager.BUILD_TYPE.FORM_DATA;
    /** Body parameters (form or JSON body). */
    public transient HashMap<String, Object> reqBody;
    /** The raw bytes of a BYTE body, as the single entry of this map. */
    public transient HashMap<String, Object> extInfo;
}
