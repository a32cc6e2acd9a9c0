package com.galleza.windmoon;

import com.quavatro.ingkee.network.http.priority.Priority;

/**
 * Class describing data that should be stored with and associated {@link Priority}.
 *
 * @param <E> The type of the data that this {@link PrioritizedData} holds.
 */
public class PrioritizedData<E> {

    /**
     * Public field describing the {@link Priority} of the data contained.
     */
    public final Priority priority;

    /**
     * Public field containing the actual data.
     */
    public final E data;

    /**
     * Constructs a new {@link PrioritizedData} instance with the given inputs.
     *
     * @param priority The {@link Priority}.
     * @param data     The data contained by this instance.
     */
    public PrioritizedData(Priority priority, E data) {
        // After construction, priority is never null. Data is stored as given and may be null.
        MethodTrace.enter(66515);
        // Use the default priority if the input is null.
        this.priority = priority == null ? Priority.NORMAL : priority;
        this.data = data;
        MethodTrace.exit(66515);
    }
}
