package com.galleza.windmoon;

/**
 * A whole reply body parsed into its model class; see {@link BaseResponse}.
 */
public class DefaultResponse<T> extends BaseResponse<T> {
}
