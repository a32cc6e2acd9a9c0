/*
 * Empty public class with no fields, methods or behaviour of its own.
 */
package com.galleza.windmoon;

public class EmptyMarker {}
