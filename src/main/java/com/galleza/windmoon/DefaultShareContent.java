/*
 * Subclass of ShareContent that adds no fields or behaviour of its own.
 */
package com.galleza.windmoon;

public class DefaultShareContent extends ShareContent {

}
