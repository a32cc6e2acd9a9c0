package com.galleza.windmoon;

/** A raw Weibo SDK answer: its error code and message. */
public class ResponseMessage {
    public int errCode;
    public String errMsg;
}
