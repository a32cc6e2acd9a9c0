package com.galleza.windmoon;

import static androidx.annotation.RestrictTo.Scope.LIBRARY_GROUP;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.RestrictTo;

/**
 * A {@link ClickableSpan} that reports clicks to a {@link SpanClickListener}.
 */
public final class ActionClickableSpan extends ClickableSpan {
    private final int spanId;
    private final SpanClickListener listener;
    private final int actionId;

    /**
     * Creates a new {@code ActionClickableSpan}.
     *
     * @param spanId   The id of this span.
     * @param listener The click listener.
     * @param actionId The id passed to the listener on click.
     */
    @RestrictTo(LIBRARY_GROUP)
    public ActionClickableSpan(int spanId, SpanClickListener listener, int actionId) {
        this.spanId = spanId;
        this.listener = listener;
        this.actionId = actionId;
    }

    @Override
    public void onClick(View widget) {
        Tracer.enter(59857);
        Bundle arguments = new Bundle();
        // The span id travels in the Bundle under this key, while actionId goes as a separate
        // argument. listener is called without a null check, so it must be non-null by the time
        // the span is clicked.
        arguments.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", spanId);
        listener.onSpanClicked(actionId, arguments);
        Tracer.exit(59857);
    }

    /** Takes a clicked span's action (the node that performs it). */
    public interface SpanClickListener {
        void onSpanClicked(int actionId, Bundle arguments);
    }
}
