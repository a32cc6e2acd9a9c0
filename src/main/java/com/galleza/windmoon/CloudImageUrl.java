package com.galleza.windmoon;

/**
 * {@link ImageUrlBuilder}'s scaled image URLs under the name the image views use.
 */
public class CloudImageUrl extends ImageUrlBuilder {
}
