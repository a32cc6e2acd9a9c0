package com.galleza.windmoon;

/**
 * RequestSender under the name the track uploader uses.
 */
public class HttpSender extends RequestSender {
}
