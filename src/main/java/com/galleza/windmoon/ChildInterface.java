/*
 * Declares a subtype of ParentInterface that adds no members of its own.
 */
package com.galleza.windmoon;

public interface ChildInterface extends ParentInterface {

}
