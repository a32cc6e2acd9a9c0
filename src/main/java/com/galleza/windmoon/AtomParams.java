package com.galleza.windmoon;

import java.util.HashMap;

/**
 * The common ("atom") parameters of ParamConfig as the track upload builder takes them.
 */
public class AtomParams {
    private static final AtomParams INSTANCE = new AtomParams();

    public static AtomParams getInstance() {
        return INSTANCE;
    }

    public HashMap<String, String> buildParamMap() {
        return new HashMap<>(ParamConfig.getInstance().getParamMap());
    }
}
