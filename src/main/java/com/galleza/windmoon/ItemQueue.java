package com.galleza.windmoon;

/**
 * Declares no methods, so implementing it adds no behaviour or obligations.
 */
public interface ItemQueue {
}
