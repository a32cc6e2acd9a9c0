package com.galleza.windmoon;

import org.json.JSONObject;

/**
 * How a request carries its id and how a reply is recognised as the answer to it.
 */
public interface SendStrategy {
    void assignId(MessageRequest request, String messageId);

    boolean matchesId(MessageRequest request, JSONObject reply);
}
