/*
 * Abstract description of an action with an id, tag, name, type and a PendingCount. matches checks
 * whether EntryTable holds this entry's id for a key under this entry's type id.
 */
package com.galleza.windmoon;

public abstract class ActionEntry {

    public abstract long getId();

    public abstract String getTag();

    public abstract String getName();

    public abstract PendingCount getAction();

    boolean matches(long key) {
        return EntryTable.getEntryValue(key, getTypeId()) == getId();
    }

    boolean ready = true;

    abstract boolean accepts(DataShare.DataShareItem dataShareItem);

    int cachedValue = 0;

    /** Lazily computes and caches the id of {@link #getType()}. */
    public int getTypeId() {
        // A cached value of 0 means "not yet computed", so if TypeIds returns 0 the lookup is
        // repeated on every call.
        if (cachedValue != 0) {
            return cachedValue;
        }
        int id = TypeIds.idOf(getType());
        cachedValue = id;
        return id;
    }

    public abstract Class<?> getType();
}
