/*
 * Holds camera config options as a read-only map from each option to its values per priority,
 * sorted by option id through KEY_COMPARATOR. copyOf builds that map from any Config by reading
 * each option's priorities and their values, or returns an exact ImmutableConfig as it is.
 * Single-value lookups take the smallest priority in an option's map. findOptions relies on the id
 * ordering to scan a contiguous prefix range. No method in this class changes the map after
 * construction.
 */
package com.galleza.windmoon;

import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.impl.Config;

import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Immutable {@link Config} backed by a sorted map of options and their values per priority.
 */
public class ImmutableConfig implements Config {

    /**
     * Returns an empty immutable config bundle.
     *
     * @return A config bundle containing zero options.
     */
    @NonNull
    public static ImmutableConfig empty() {
        return EMPTY;
    }

    /**
     * Keys must be ordered by KEY_COMPARATOR, because findOptions stops at the first id that
     * breaks the prefix.
     */
    protected final TreeMap<Option<?>, Map<OptionPriority, Object>> options;

    /** A comparator that orders options by their id. */
    protected static final Comparator<Option<?>> KEY_COMPARATOR;

    private final static ImmutableConfig EMPTY;

    static {
        MethodTracer.enter(70844);
        // The comparator compares id strings only, so two options with equal ids count as the same
        // key whatever their value types.
        KEY_COMPARATOR =
                (left, right) -> {
                    MethodTracer.enter(70843);
                    int result = left.getId().compareTo(right.getId());
                    MethodTracer.exit(70843);
                    return result;
                };
        // EMPTY must be built after KEY_COMPARATOR in this block; swapping the two would hand the
        // TreeMap a null comparator.
        EMPTY = new ImmutableConfig(new TreeMap<>(KEY_COMPARATOR));
        MethodTracer.exit(70844);
    }

    /** Creates a new immutable bundle of options. */
    ImmutableConfig(TreeMap<Option<?>, Map<OptionPriority, Object>> options) {
        // The map is stored as passed and is not copied, so callers must not keep it and mutate
        // it.
        this.options = options;
    }

    /**
     * Creates a new immutable config bundle with the given config's options.
     *
     * <p>If the given config is an instance of an {@link ImmutableConfig}, then it is cast and
     * returned.
     */
    @NonNull
    public static ImmutableConfig copyOf(@NonNull Config config) {
        MethodTracer.enter(70834);
        // This is an exact class check, so subclasses of ImmutableConfig go through the copying
        // path below.
        if (ImmutableConfig.class.equals(config.getClass())) {
            ImmutableConfig local = (ImmutableConfig) config;
            MethodTracer.exit(70834);
            return local;
        }

        TreeMap<Option<?>, Map<OptionPriority, Object>> options =
                new TreeMap<>(KEY_COMPARATOR);
        for (Option<?> key : config.listOptions()) {
            Set<OptionPriority> optionPriorities = config.getPriorities(key);
            // Each option gets its own map of priority to value, filled from the source now, so
            // later changes to the source are not seen here.
            Map<OptionPriority, Object> tokenMap = new ArrayMap<>();
            for (OptionPriority priority : optionPriorities) {
                tokenMap.put(priority, config.retrieveOptionWithPriority(key, priority));
            }
            options.put(key, tokenMap);
        }
        ImmutableConfig local = new ImmutableConfig(options);
        MethodTracer.exit(70834);
        return local;
    }

    @Override
    @NonNull
    public Set<Option<?>> listOptions() {
        MethodTracer.enter(70835);
        Set<Option<?>> set = Collections.unmodifiableSet(options.keySet());
        MethodTracer.exit(70835);
        return set;
    }

    @Override
    public boolean containsOption(@NonNull Option<?> id) {
        MethodTracer.enter(70836);
        boolean result = options.containsKey(id);
        MethodTracer.exit(70836);
        return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public <ValueT> ValueT retrieveOption(
             @NonNull Option<ValueT> id) {
        MethodTracer.enter(70837);
        Map<OptionPriority, Object> priorityValues = options.get(id);
        if (priorityValues == null) {
            IllegalArgumentException e = new IllegalArgumentException("Option does not exist: " + id);
            MethodTracer.exit(70837);
            throw e;
        }

        // Collections.min uses the priority's natural order, so the value stored at the
        // lowest-ordered priority is returned. If an option had an empty priority map, min would
        // throw NoSuchElementException.
        OptionPriority priority = Collections.min(priorityValues.keySet());
        ValueT result= (ValueT) priorityValues.get(priority);
        MethodTracer.exit(70837);
        return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <ValueT> ValueT retrieveOption(
            @NonNull Option<ValueT> id, @Nullable ValueT valueIfMissing) {
        MethodTracer.enter(70838);
        @Nullable ValueT result;
        // A missing option is detected by the exception from the one-argument overload. An option
        // that is present with a null value returns null, not valueIfMissing.
        try {
            result = retrieveOption(id);
        } catch (IllegalArgumentException e) {
            MethodTracer.exit(70838);
            return valueIfMissing;
        }
        MethodTracer.exit(70838);
        return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public <ValueT> ValueT retrieveOptionWithPriority(
            @NonNull Option<ValueT> id, @NonNull OptionPriority priority) {
        MethodTracer.enter(70839);
        Map<OptionPriority, Object> priorityValues = options.get(id);
        if (priorityValues == null) {
            IllegalArgumentException e = new IllegalArgumentException("Option does not exist: " + id);
            MethodTracer.exit(70839);
            throw e;
        }

        // Using containsKey lets a stored null value be told apart from a priority that was never
        // set.
        if (priorityValues.containsKey(priority)) {
            ValueT value = (ValueT) priorityValues.get(priority);
            MethodTracer.exit(70839);
            return value;
        }
        IllegalArgumentException e = new IllegalArgumentException("Option does not exist: " + id + " with priority="
                + priority);
        MethodTracer.exit(70839);
        throw e;
    }

    @Override
    public OptionPriority getOptionPriority(@NonNull Option<?> id) {
        MethodTracer.enter(70840);
        Map<OptionPriority, Object> priorityValues = options.get(id);
        if (priorityValues == null) {
            IllegalArgumentException e = new IllegalArgumentException("Option does not exist: " + id);
            MethodTracer.exit(70840);
            throw e;
        }

        OptionPriority priority = Collections.min(priorityValues.keySet());
        MethodTracer.exit(70840);
        return priority;
    }

    @Override
    public void findOptions(String idPrefix, OptionMatcher matcher) {
        MethodTracer.enter(70841);
        // This probe key carries the prefix as its id, and the comparator looks only at ids. So
        // tailMap starts at the first id sorting at or after the prefix, and all ids with that
        // prefix follow in a row. Example: with ids "a.x", "b.y", "b.z" and "c" and prefix "b.",
        // the scan visits "b.y" and "b.z", then stops at "c".
        Option<Void> retrieveOptionWithPrefix = Option.create(idPrefix, Void.class);
        for (Map.Entry<Option<?>, Map<OptionPriority, Object>> entry :
                options.tailMap(retrieveOptionWithPrefix).entrySet()) {
            if (entry.getKey().getId().startsWith(idPrefix)) {
                // A matcher returning false ends the scan early.
                if (!matcher.onOptionMatched(entry.getKey())) {
                    break;
                }
            } else {
                break;
            }
        }
        MethodTracer.exit(70841);
    }

    @Override
    public Set<OptionPriority> getPriorities(@NonNull Option<?> id) {
        MethodTracer.enter(70842);
        Map<OptionPriority, Object> priorityValues = options.get(id);
        // Unlike the value lookups, an unknown option yields an empty set instead of an exception.
        if (priorityValues == null) {
            Set<OptionPriority> emptySet = Collections.emptySet();
            MethodTracer.exit(70842);
            return emptySet;
        }

        Set<OptionPriority> unmodifiableSet =
                Collections.unmodifiableSet(priorityValues.keySet());
        MethodTracer.exit(70842);
        return unmodifiableSet;
    }
}
