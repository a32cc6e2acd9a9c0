package com.galleza.windmoon;

/** Which process of the app this is, under the name its Java callers use. */
public class ProcessInfo extends isValidTarget {
}
