package com.galleza.windmoon;

/** The instance SharedInstanceHolder makes and hands out (written from that holder, which calls no member of it). */
final class SharedInstance {
}
