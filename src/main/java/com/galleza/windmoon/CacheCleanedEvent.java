package com.galleza.windmoon;

/** Posted on the event bus when the video cache cleaner has gone through all its directories. */
public class CacheCleanedEvent {
}
