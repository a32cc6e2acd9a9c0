/*
 * Declares no members; the body-decrypting inbound handler implements it as a type.
 */
package com.galleza.windmoon;

public interface updateLayoutStateToFillStart {
}
