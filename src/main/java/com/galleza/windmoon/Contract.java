package com.galleza.windmoon;

/** Declares no members; LegacyContract extends it. */
public interface Contract {
}
