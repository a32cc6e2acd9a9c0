/*
 * A callback that accepts one value and may suspend while handling it.
 */
package com.galleza.windmoon

interface SuspendConsumer<in T>
{
    suspend fun accept(value: T)
}
