package com.galleza.windmoon;

/** Posted on the app's event bus when a mutual-like page is left to keep browsing cards. */
public class CloseEvent {
}
