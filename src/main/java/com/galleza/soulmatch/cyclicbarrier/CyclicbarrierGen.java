package com.galleza.soulmatch.cyclicbarrier;

/**
 * Makes the "cb" value that device reports carry to tie them to the signed-in user.
 */
public class CyclicbarrierGen {

    /**
     * The uid arrives as its decimal string and is carried as it is.
     */
    public static String cyclicbarrier(String uid) {
        return uid;
    }
}
