package com.galleza.windmoon;

/**
 * Empty public class with no declared fields or methods.
 */
public class Placeholder2 {
}
