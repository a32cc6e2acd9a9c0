package com.quavatro.ingkee.network.http.param;

/**
 * A request's parameters: the public fields of the implementing class are sent as the request's
 * params, and an annotation on the class names its address and URL builder.
 */
public interface IParamEntity {
}
