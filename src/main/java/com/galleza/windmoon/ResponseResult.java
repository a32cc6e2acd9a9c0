/*
 * Holds a response type and a message; the constructor sets only type, leaving message null.
 */
package com.galleza.windmoon;

public class ResponseResult {
    public int type;
    public String message;
    public ResponseResult(int type) {
        this.type = type;
    }
}
