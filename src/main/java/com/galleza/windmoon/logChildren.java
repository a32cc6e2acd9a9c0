package com.galleza.windmoon;

/**
 * Takes the events of the message decrypt handler (updateAnchorInfoForLayout): a body that could
 * not be decrypted is handed on as a DecryptFailure.
 */
public interface logChildren {
    void handleMessage(Object event);
}
