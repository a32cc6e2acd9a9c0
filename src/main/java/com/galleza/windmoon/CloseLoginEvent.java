package com.galleza.windmoon;

/**
 * Posted on the app's event bus to close the login screens.
 */
public class CloseLoginEvent {
}
