package com.galleza.windmoon;

public abstract class SuperNotCalledException implements Space
{
    /**
     * Another Space that subclasses can forward reports to. It is not assigned here, so it starts
     * null.
     */
    protected Space delegate;
}
