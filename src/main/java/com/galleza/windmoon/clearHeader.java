/*
 * Reorders a list of pending ops until no type 8 op has an op of another type after it, rewriting
 * the positions and counts of both ops as each pair is swapped. mergeAll finds the next type 8 op
 * that still precedes a non-8 op. processAt then hands that pair to one of three merge methods,
 * chosen by the second op's type (1, 2 or 4). A merge may shrink, split or drop ops: split pieces
 * come from the pool, and several dropped ops are handed back to it.
 */
package com.galleza.windmoon;

import java.util.List;

class clearHeader {
    /**
     * Supplies new ops when a merge splits one, and takes back ops that a merge drops.
     */
    final OpPool pool;

    interface OpPool {
        /**
         * Callers pass a type number, a position, a count and a payload.
         */
        dispatchSaveInstanceState.Op obtain(int i, int i2, int i3, Object obj);

        void recycle(dispatchSaveInstanceState.Op op);
    }

    clearHeader(OpPool opPool) {
        this.pool = opPool;
    }

    // Repeatedly swaps each type 8 op behind the op that follows it until none is left to move.
    void mergeAll(List<dispatchSaveInstanceState.Op> ops) {
        removeOnDestinationChangedListener.enter(86371);
        while (true) {
            int lastUpdate = findLastUpdateIndex(ops);
            // -1 means no type 8 op precedes a non-8 op, so the list needs no more work.
            if (lastUpdate != -1) {
                processAt(ops, lastUpdate, lastUpdate + 1);
            } else {
                removeOnDestinationChangedListener.exit(86371);
                return;
            }
        }
    }

    /**
     * Scans from the end and returns the highest index of a type 8 op that has at least one non-8
     * op after it. Example: types [1, 8, 8, 2] return 2. The op at that index + 1 is always non-8,
     * because an 8 there would have been returned first.
     */
    private int findLastUpdateIndex(List<dispatchSaveInstanceState.Op> ops) {
        removeOnDestinationChangedListener.enter(86384);
        boolean foundNonUpdate = false;
        for (int i = ops.size() - 1; i >= 0; i--) {
            dispatchSaveInstanceState.Op op = ops.get(i);
            if (op.type == 8) {
                if (foundNonUpdate) {
                    removeOnDestinationChangedListener.exit(86384);
                    return i;
                }
            } else {
                foundNonUpdate = true;
            }
        }
        removeOnDestinationChangedListener.exit(86384);
        return -1;
    }

    private void processAt(List<dispatchSaveInstanceState.Op> ops, int posIndex0, int posIndex1) {
        removeOnDestinationChangedListener.enter(86372);
        dispatchSaveInstanceState.Op op1 = ops.get(posIndex0);
        dispatchSaveInstanceState.Op op2 = ops.get(posIndex1);
        // Only types 1, 2 and 4 are handled; for any other type the list is left as it is.
        switch (op2.type) {
            case 1:
                mergeAddAndMove(ops, posIndex0, op1, posIndex1, op2);
                break;
            case 2:
                mergeMoveAndMove(ops, posIndex0, op1, posIndex1, op2);
                break;
            case 4:
                mergeUpdateAndMove(ops, posIndex0, op1, posIndex1, op2);
                break;
        }
        removeOnDestinationChangedListener.exit(86372);
    }

    /**
     * op1 is the type 8 op, and both its position and its count are used as positions (a start and
     * an end). op2 is the type 2 op right after it, and its count is a length.
     */
    void mergeMoveAndMove(List<dispatchSaveInstanceState.Op> ops, int posIndex0, dispatchSaveInstanceState.Op op1, int posIndex1, dispatchSaveInstanceState.Op op2) {
        removeOnDestinationChangedListener.enter(86377);
        boolean remove = false;
        boolean revertedMove = false;
        dispatchSaveInstanceState.Op revertOp = null;
        // remove is set when op2 spans exactly the range between op1's start and end, and the pair
        // then collapses into op2 alone. revertedMove records whether op1.position is at or past
        // op1.count, which selects strict or inclusive comparisons below.
        if (op1.position < op1.count) {
            if (op2.position == op1.position && op2.count == op1.count - op1.position) {
                remove = true;
                revertedMove = false;
            } else {
                remove = false;
                revertedMove = false;
            }
        } else if (op2.position == op1.count + 1 && op2.count == op1.position - op1.count) {
            remove = true;
            revertedMove = true;
        } else {
            remove = false;
            revertedMove = true;
        }
        // If op1's end lies before op2, op2 shifts back by one. If op1's end lies inside op2, op2
        // shrinks by one and op1 becomes a type 2 op of count 1, and the method returns without
        // swapping.
        if (op1.count < op2.position) {
            op2.position--;
        } else if (op1.count < op2.position + op2.count) {
            op2.count--;
            op1.type = 2;
            op1.count = 1;
            if (op2.count == 0) {
                ops.remove(posIndex1);
                this.pool.recycle(op2);
            }
            removeOnDestinationChangedListener.exit(86377);
            return;
        }
        // Example of the split: op1 has position 5 and count 2, and op2 has position 2 (after the
        // step above) and count 4. Because 5 lies inside 2..5, a new type 2 op starts at 6 with
        // count 1, and op2 keeps count 3.
        if (op1.position <= op2.position) {
            op2.position++;
        } else if (op1.position < (op2.position + op2.count)) {
            revertOp = this.pool.obtain(2, op1.position + 1, (op2.position + op2.count) - op1.position, null);
            op2.count = op1.position - op2.position;
        }
        // The pair cancels out, so op2 takes op1's slot and op1 goes back to the pool.
        if (remove) {
            ops.set(posIndex0, op2);
            ops.remove(posIndex1);
            this.pool.recycle(op1);
        } else {
            // op1's start and end are pulled back past the ranges op2 and the split piece cover.
            // Strict comparisons apply when revertedMove is set; inclusive ones apply otherwise.
            if (revertedMove) {
                if (revertOp != null) {
                    if (op1.position > revertOp.position) {
                        op1.position -= revertOp.count;
                    }
                    if (op1.count > revertOp.position) {
                        op1.count -= revertOp.count;
                    }
                }
                if (op1.position > op2.position) {
                    op1.position -= op2.count;
                }
                if (op1.count > op2.position) {
                    op1.count -= op2.count;
                }
            } else {
                if (revertOp != null) {
                    if (op1.position >= revertOp.position) {
                        op1.position -= revertOp.count;
                    }
                    if (op1.count >= revertOp.position) {
                        op1.count -= revertOp.count;
                    }
                }
                if (op1.position >= op2.position) {
                    op1.position -= op2.count;
                }
                if (op1.count >= op2.position) {
                    op1.count -= op2.count;
                }
            }
            ops.set(posIndex0, op2);
            // When the adjusted start equals the end, op1 is left out of the list.
            if (op1.position != op1.count) {
                ops.set(posIndex1, op1);
            } else {
                ops.remove(posIndex1);
            }
            if (revertOp != null) {
                // The split piece is inserted in front of op2, so the order becomes split piece,
                // op2, op1.
                ops.add(posIndex0, revertOp);
            }
        }
        removeOnDestinationChangedListener.exit(86377);
    }

    /**
     * Swaps a type 8 op with the type 1 op after it. Example: op1 has position 2 and count 6, and
     * op2 has position 4 and count 3. The offset becomes +1, op1.count becomes 9, op2.position
     * becomes 5, and the list reads op2, op1.
     */
    private void mergeAddAndMove(List<dispatchSaveInstanceState.Op> ops, int posIndex0, dispatchSaveInstanceState.Op op1, int posIndex1, dispatchSaveInstanceState.Op op2) {
        removeOnDestinationChangedListener.enter(86380);
        int offset = 0;
        // The offset starts at -1 when op1's end lies before op2, then gains 1 when op1's start
        // lies before op2.
        if (op1.count < op2.position) {
            offset = 0 - 1;
        }
        if (op1.position < op2.position) {
            offset++;
        }
        if (op2.position <= op1.position) {
            op1.position += op2.count;
        }
        if (op2.position <= op1.count) {
            op1.count += op2.count;
        }
        op2.position = offset + op2.position;
        ops.set(posIndex0, op2);
        ops.set(posIndex1, op1);
        removeOnDestinationChangedListener.exit(86380);
    }

    /**
     * Swaps a type 8 op with the type 4 op after it. The slot at op1's end and any tail past op1's
     * start are cut out of op2 into new type 4 ops that carry op2's payload. Example: op1 with
     * position 1 and count 4, and op2 with position 3 and count 2, give a new op at 1 with count
     * 1, then op2 at 4 with count 1, then op1.
     */
    void mergeUpdateAndMove(List<dispatchSaveInstanceState.Op> ops, int posIndex0, dispatchSaveInstanceState.Op op1, int posIndex1, dispatchSaveInstanceState.Op op2) {
        removeOnDestinationChangedListener.enter(86383);
        dispatchSaveInstanceState.Op revertOp = null;
        dispatchSaveInstanceState.Op revertOp2 = null;
        if (op1.count < op2.position) {
            op2.position--;
        } else if (op1.count < op2.position + op2.count) {
            op2.count--;
            revertOp = this.pool.obtain(4, op1.position, 1, op2.payload);
        }
        if (op1.position <= op2.position) {
            op2.position++;
        } else if (op1.position < op2.position + op2.count) {
            int count0 = (op2.position + op2.count) - op1.position;
            revertOp2 = this.pool.obtain(4, op1.position + 1, count0, op2.payload);
            op2.count -= count0;
        }
        ops.set(posIndex1, op1);
        // If splitting has left op2 empty, op2 is dropped and recycled. The pieces are then each
        // inserted at posIndex0, so revertOp2 ends up first, followed by revertOp.
        if (op2.count > 0) {
            ops.set(posIndex0, op2);
        } else {
            ops.remove(posIndex0);
            this.pool.recycle(op2);
        }
        if (revertOp != null) {
            ops.add(posIndex0, revertOp);
        }
        if (revertOp2 != null) {
            ops.add(posIndex0, revertOp2);
        }
        removeOnDestinationChangedListener.exit(86383);
    }
}
