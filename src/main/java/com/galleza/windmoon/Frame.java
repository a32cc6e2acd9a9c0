package com.galleza.windmoon;

/** A frame that a FrameFactory makes (written from that interface, which calls no member of it). */
public interface Frame {
}
