package com.galleza.windmoon;

/**
 * Singly linked FIFO of isWakeActivity nodes chained by next; every operation locks the queue itself.
 */
final class PendingEventQueue {
    /**
     * Appends the specified element to the end of this queue.
     *
     * @param pendingEvent the element to add
     */
    void enqueue(isWakeActivity pendingEvent) {
        synchronized (this) {
            MethodTracer.enter(75581);
            if (pendingEvent == null) {
                MethodTracer.exit(75581);
                throw new NullPointerException("null cannot be enqueued");
            }
            // Invariant: head and tail are either both null or both non-null.
            if (tail != null) {
                tail.next = pendingEvent;
                tail = pendingEvent;
            } else if (head == null) {
                head = tail = pendingEvent;
            } else {
                MethodTracer.exit(75581);
                // Reached only when that invariant has already been broken.
                throw new IllegalStateException("Head present, but no tail");
            }
            // Wakes threads blocked in pollWithTimeout.
            PendingEventQueue.this.notifyAll();
            MethodTracer.exit(75581);
        }
    }

    private isWakeActivity head;

    private isWakeActivity tail;

    /**
     * Retrieves and removes the head of this queue, or returns {@code null}
     * if this queue is empty.
     *
     * @return the head of this queue, or {@code null} if this queue is empty
     */
    isWakeActivity poll() {
        synchronized (this) {
            isWakeActivity pendingEvent = head;
            if (pendingEvent != null) {
                head = pendingEvent.next;
                if (head == null) {
                    // Clearing tail with the last node keeps the head/tail invariant.
                    tail = null;
                }
            }
            return pendingEvent;
        }
    }

    /**
     * Retrieves and removes the head of this queue, waiting up to the
     * specified wait time if necessary for an element to become available.
     *
     * @param maxMillisToWait how long to wait before giving up, in milliseconds
     * @return the head of this queue, or {@code null} if the
     * specified waiting time elapses before an element is available
     * @throws InterruptedException if interrupted while waiting
     */
    isWakeActivity pollWithTimeout(int maxMillisToWait) throws InterruptedException {
        synchronized (this) {
            MethodTracer.enter(75634);
            // Waits once only; a timeout or spurious wake-up returns null. A value of 0 waits
            // until notified, and a negative value throws IllegalArgumentException.
            if (head == null) {
                wait(maxMillisToWait);
            }
            isWakeActivity poll = poll();
            MethodTracer.exit(75634);
            return poll;
        }
    }
}
