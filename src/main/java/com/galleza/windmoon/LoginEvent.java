package com.galleza.windmoon;

/**
 * Posted on the event bus when a login through the login screens has finished; the phone login
 * page closes on it.
 */
public class LoginEvent {
}
