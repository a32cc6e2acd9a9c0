package com.galleza.windmoon;

import org.json.JSONObject;

/**
 * How a request carries its id and how a reply is recognised as the answer to it.
 */
public interface SendStrategy {
    void assignId(MessageCallback request, String messageId);

    boolean matchesId(MessageCallback request, JSONObject reply);
}
