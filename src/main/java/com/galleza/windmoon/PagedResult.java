/*
 * Carries one page of items with its position, column and offset, plus shared empty and error
 * instances and a callback type for delivering a result.
 */
package com.galleza.windmoon;

import java.util.Collections;
import java.util.List;

class PagedResult<T> {
    private static final PagedResult EMPTY;
    private static final PagedResult ERROR;
    public final int column;
    public final List<T> items;
    public final int offset;
    public final int position;

    static {
        AppMethodBeat.i(73931);
        EMPTY = new PagedResult<>(Collections.emptyList(), 0);
        // ERROR has the same content as EMPTY, so the two can only be told apart by reference.
        ERROR = new PagedResult<>(Collections.emptyList(), 0);
        AppMethodBeat.o(73931);
    }

    static abstract class ResultCallback<T> {
        public abstract void onResult(int resultType, PagedResult<T> pagedResult);
    }

    /**
     * Every call returns the same shared instance, cast to the caller's element type.
     */
    static <T> PagedResult<T> error() {
        return ERROR;
    }

    PagedResult(List<T> items, int position, int column, int offset) {
        this.items = items;
        this.position = position;
        this.column = column;
        this.offset = offset;
    }

    PagedResult(List<T> items, int offset) {
        this.items = items;
        this.position = 0;
        this.column = 0;
        this.offset = offset;
    }

    @Override
    public String toString() {
        AppMethodBeat.i(73930);
        // For the error result this yields "Result 0, [], 0, offset 0".
        String str = "Result " + this.position + ", " + this.items + ", " + this.column + ", offset " + this.offset;
        AppMethodBeat.o(73930);
        return str;
    }
}
