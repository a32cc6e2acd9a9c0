package com.galleza.windmoon;

public interface ControllerFilter {
    /**
     * Single-method predicate over a PlayerController, usable as a lambda.
     */
    boolean test(PlayerController controller);

    /** The controller that test is asked about. */
    interface PlayerController {
    }
}
