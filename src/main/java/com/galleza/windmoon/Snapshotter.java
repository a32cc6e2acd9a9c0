/*
 * Declares one method that turns a SnapshotSource into a Snapshot.
 */
package com.galleza.windmoon;

public interface Snapshotter {

    Snapshot snapshot(SnapshotSource savedState);
}
