package com.galleza.windmoon;

/** Written from Snapshotter, its one user, which calls no member of it. */
public interface Snapshot {
}
