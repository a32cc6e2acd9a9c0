package com.galleza.windmoon;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.impl.Config;

/** Interface for a modifiable config. */
public interface MutableConfig extends Config {

    /**
     * Inserts an option value with the given priority.
     *
     * @param id       The id of the option.
     * @param priority The priority of this value.
     */
    <ValueT> void insertOption(@NonNull Option<ValueT> id,
                               @NonNull OptionPriority priority, @Nullable ValueT value);

    /**
     * Inserts an option value.
     *
     * @param id    The id of the option.
     * @param value The value for the given id.
     */
    <ValueT> void insert(@NonNull Option<ValueT> id,
                         @Nullable ValueT value);
}
