/*
 * A stateless singleton mapper that casts its input to SessionHolder and returns that holder's
 * session; any other input type throws ClassCastException.
 */
package com.wellara.conn.adapter.track;

import com.galleza.windmoon.Mapper;
import com.galleza.windmoon.SessionHolder;

public final class ChildExtractor implements Mapper {

    public static final ChildExtractor INSTANCE = new ChildExtractor();

    private ChildExtractor() {
    }

    @Override
    public final Object apply(Object stack) {
        return ((SessionHolder) stack).getSession();
    }
}
