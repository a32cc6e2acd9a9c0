/*
 * Joins VisibilityListener and Runnable into one type with no members of its own.
 */
package com.galleza.windmoon;

interface DismissCallback extends VisibilityListener, Runnable {

}
