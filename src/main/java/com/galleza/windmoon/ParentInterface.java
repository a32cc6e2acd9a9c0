package com.galleza.windmoon;

/** Declares no members; ChildInterface extends it. */
public interface ParentInterface {
}
