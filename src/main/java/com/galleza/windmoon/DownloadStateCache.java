/*
 * Records why a multi-point download output stopped. handleError sorts an IOException into one of
 * six volatile flags and keeps the cause, and callers then read hasError, the individual flags and
 * getException. The volatile fields let a state written on one thread be seen by readers on
 * others. Once the interrupted flag is set, later errors are ignored. ErrorState builds an
 * ownerless instance that is already marked as an unknown error.
 */
package com.galleza.windmoon;

import com.liulishuo.okdownload.core.Util;
import com.liulishuo.okdownload.core.exception.FileBusyAfterRunException;
import com.liulishuo.okdownload.core.exception.InterruptException;
import com.liulishuo.okdownload.core.exception.PreAllocateException;
import com.liulishuo.okdownload.core.exception.ResumeFailedException;
import com.liulishuo.okdownload.core.exception.ServerCanceledException;

import com.liulishuo.okdownload.core.file.MultiPointOutputStream;

import java.io.IOException;
import java.net.SocketException;

public class DownloadStateCache {

    private final MultiPointOutputStream owner;
    private volatile boolean resumeFailed;
    private volatile boolean interrupted;
    private volatile boolean serverCanceled;
    private volatile boolean unknownError;
    private volatile boolean fileBusy;
    private volatile boolean preAllocateFailed;
    /**
     * The cause passed to the last setter that takes one; setFileBusy and the interrupt path leave
     * it unchanged.
     */
    private volatile IOException exception;
    private String errorTag;

    DownloadStateCache(MultiPointOutputStream owner) {
        this.owner = owner;
    }

    /**
     * Leaves owner null, as ErrorState does through the other constructor, so getOwner throws on
     * such instances.
     */
    private DownloadStateCache() {
        this.owner = null;
    }

	MultiPointOutputStream getOwner() {
		KLog.methodIn(57406);
		// Ownerless instances throw IllegalArgumentException here instead of handing back null.
		if (owner == null) {
			IllegalArgumentException exception = new IllegalArgumentException();
			KLog.methodOut(57406);
			throw exception;
		}
		KLog.methodOut(57406);
		return owner;
	}
    void setErrorTag(String tag) {
        this.errorTag = tag;
    }

    String getErrorTag() {
        return this.errorTag;
    }

    boolean isResumeFailed() {
        return resumeFailed;
    }

    /**
     * When set, further errors are no longer recorded by {@link #handleError(IOException)}.
     */
    public boolean isInterrupted() {
        return interrupted;
    }

    /**
     * @see ServerCanceledException
     */
    boolean isServerCanceled() {
        return serverCanceled;
    }

    boolean isUnknownError() {
        return unknownError;
    }

    boolean isFileBusy() {
        return fileBusy;
    }

    /**
     * @see PreAllocateException
     */
    public boolean isPreAllocateFailed() {
        return preAllocateFailed;
    }

    IOException getException() {
        return exception;
    }

    /**
     * True as soon as any one of the six flags is set, even if no exception was stored.
     */
    public boolean hasError() {
        return resumeFailed || interrupted || serverCanceled || unknownError || fileBusy || preAllocateFailed;
    }

    public void setResumeFailed(IOException exception) {
        resumeFailed = true;
        this.exception = exception;
    }

    public void setFileBusy() {
        fileBusy = true;
    }

    public void setServerCanceled(IOException exception) {
        serverCanceled = true;
        this.exception = exception;
    }

    public void setUnknownError(IOException exception) {
        unknownError = true;
        this.exception = exception;
    }

    public void setPreAllocateFailed(IOException exception) {
        preAllocateFailed = true;
        this.exception = exception;
    }

    public void handleError(IOException realCause) {
        KLog.methodIn(57408);
        // After an interrupt, later errors are dropped, so the interrupt stays the recorded state
        // and the stored exception is not overwritten.
        if (isInterrupted()) {
            KLog.methodOut(57408);
            return;
        }
        // Three causes are matched by type with instanceof, while FileBusyAfterRunException and
        // InterruptException match only by identity with their shared SIGNAL instances. Any other
        // instance of those two classes falls through to the unknown-error branch.
        if (realCause instanceof ResumeFailedException) {
            setResumeFailed(realCause);
        } else if (realCause instanceof ServerCanceledException) {
            setServerCanceled(realCause);
        } else if (realCause == FileBusyAfterRunException.SIGNAL) {
            setFileBusy();
        } else if (realCause instanceof PreAllocateException) {
            setPreAllocateFailed(realCause);
        } else if (realCause == InterruptException.SIGNAL) {
            // Only the flag is set; the exception field keeps whatever was stored before.
            interrupted = true;
        } else {
            setUnknownError(realCause);
            // Socket exceptions are still recorded as unknown errors but are not logged.
            if (!(realCause instanceof SocketException)) {
                Util.d("DownloadCache", "catch unknown error " + realCause);
            }
        }
        KLog.methodOut(57408);
    }

    /**
     * Error state for failures that happen without an output stream; getOwner on it throws.
     */
    static class ErrorState extends DownloadStateCache {

        ErrorState(IOException unknownCause) {
            super(null);
            KLog.methodIn(57405);
            setUnknownError(unknownCause);
            KLog.methodOut(57405);
        }
    }
}
