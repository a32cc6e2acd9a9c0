package com.quavatro.ingkee.network.http.param;

/**
 * A request whose body is the given bytes (sent as application/octet-stream); the bytes are not
 * a request parameter.
 */
public class ParamByteEntity extends ParamEntity {
    public transient byte[] bytes;
}
