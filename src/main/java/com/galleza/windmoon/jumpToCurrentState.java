/*
 * Package-private subclass of setColorFilter that adds nothing and inherits everything unchanged.
 */
package com.galleza.windmoon;

class jumpToCurrentState extends setColorFilter {}
