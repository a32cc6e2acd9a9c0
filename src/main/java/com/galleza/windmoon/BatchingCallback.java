/*
 * Coalesces consecutive list updates into single calls on a wrapped ListUpdateCallback. Each
 * insert, removal or change is held as one pending operation, and a new call either widens that
 * range or flushes it through dispatchPending and becomes the new pending one. Moves are never
 * held. The caller must call dispatchPending after the last update, or the final held operation
 * never reaches the delegate.
 */
package com.galleza.windmoon;

public class BatchingCallback implements androidx.recyclerview.widget.ListUpdateCallback {
    final androidx.recyclerview.widget.ListUpdateCallback delegate;

    /**
     * 0 means nothing is pending; 1, 2 and 3 mean a held insert, removal or change.
     */
    int pendingType;
    int pendingPosition;
    int pendingCount;
    Object pendingPayload;

    public BatchingCallback(androidx.recyclerview.widget.ListUpdateCallback callback) {
        pendingType = 0;
        pendingPosition = -1;
        pendingCount = -1;
        pendingPayload = null;
        delegate = callback;
    }

    public void dispatchPending() {
        MethodTrace.enter(82601);
        // Position and count keep their old values after a flush, so this type check is the only
        // thing that stops them being sent again.
        if (pendingType == 0) {
            MethodTrace.exit(82601);
            return;
        }

        switch (pendingType) {
            case 1:
                delegate.onInserted(pendingPosition, pendingCount);
                break;
            case 2:
                delegate.onRemoved(pendingPosition, pendingCount);
                break;
            case 3:
                delegate.onChanged(pendingPosition, pendingCount, pendingPayload);
                break;
        }

        pendingPayload = null;
        pendingType = 0;
        MethodTrace.exit(82601);
    }

    @Override
    public void onInserted(int position, int count) {
        MethodTrace.enter(82602);

        // Merges an insert that starts inside or right after the held block: a held insert at 5
        // with count 2 and a new insert at 7 with count 3 become one insert at 5 with count 5.
        if (pendingType == 1 && position >= pendingPosition && position <= pendingPosition + pendingCount) {
            pendingCount += count;
            pendingPosition = Math.min(position, pendingPosition);

            MethodTrace.exit(82602);
            return;
        }

        dispatchPending();
        pendingPosition = position;
        pendingCount = count;
        pendingType = 1;
        MethodTrace.exit(82602);
    }

    @Override
    public void onRemoved(int position, int count) {
        MethodTrace.enter(82603);

        // Merges when the held start lies within the new removal: a held removal at 4 with count
        // 2, then a removal at 3 with count 1, gives one removal at 3 with count 3.
        if (pendingType == 2 && pendingPosition >= position && pendingPosition <= position + count) {
            pendingCount += count;
            pendingPosition = position;

            MethodTrace.exit(82603);
            return;
        }

        dispatchPending();
        pendingPosition = position;
        pendingCount = count;
        pendingType = 2;
        MethodTrace.exit(82603);
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        MethodTrace.enter(82604);

        // Flushing first keeps the held operation ahead of the move in the order the delegate
        // sees.
        dispatchPending();
        delegate.onMoved(fromPosition, toPosition);
        MethodTrace.exit(82604);
    }

    @Override
    public void onChanged(int position, int count, Object payload) {
        MethodTrace.enter(82605);

        if (pendingType == 3) {
            int pendingLast = pendingPosition + pendingCount;
            int last = position + count;
            // Ranges that overlap or touch merge only when the payload is the same object: held 2
            // with count 3 (end 5) and a change at 4 with count 4 (end 8) give 2 with count 6.
            if (position <= pendingLast && last >= pendingPosition && pendingPayload == payload) {
                pendingPosition = Math.min(position, pendingPosition);
                pendingCount = Math.max(pendingLast, last) - pendingPosition;

                MethodTrace.exit(82605);
                return;
            }
        }

        dispatchPending();
        pendingPosition = position;
        pendingCount = count;
        pendingPayload = payload;
        pendingType = 3;
        MethodTrace.exit(82605);
    }
}
