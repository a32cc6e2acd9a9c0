/*
 * Takes a resource request, passes its resource to K0, and attaches a callback to the returned
 * future. The callback closes the resource only when that future fails. On success it does nothing
 * and leaves the resource open. Requests without a resource return at once.
 */
package com.galleza.windmoon;

final class ReleaseOnFailureStub extends IMediaSession$Stub {
    @Override
    public void kM(ResourceRequest request) {
        MethodTrace.enter(55257);
        final ClosableResource resource = request.getResource();
        // With no resource there is nothing to hand on or release.
        if (resource == null) {
            MethodTrace.exit(55257);
            return;
        }
        // Closes the resource if the asynchronous work fails.
        AsyncFutures.addCallback(K0(resource), new AsyncCallback() {
            @Override
            public void handleSuccess(Object obj) {
                MethodTrace.enter(55193);
                // handleResult is empty, so the resource stays open after success.
                handleResult((Void) obj);
                MethodTrace.exit(55193);
            }

            @Override
            public void handleError(Throwable th) {
                MethodTrace.enter(55192);
                resource.close();
                MethodTrace.exit(55192);
            }

            public void handleResult(Void result) {
            }
        }, ExecutorProvider.get());
        MethodTrace.exit(55257);
    }
}
