package com.jl.common.tools;

import com.jl.common.interfaces.NetworkCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Retry queue for requests, drained by a single background thread that is started on demand.
 */
class NetworkSchedule {
    private final static int QUERY_INTERVAL = 5000;
    private static Thread queryThread;

    private static volatile List<Net> nets = new CopyOnWriteArrayList<>();

    /**
     * Save network request to list, task excuter will excute this requests in order later
     */
    static synchronized void add(String domain, String params, String method, NetworkCallback callback) {
        Net newNet = new Net(domain, params, method, callback);
        // Duplicates are matched on method and domain only. The first queued entry keeps its
        // params and callback.
        boolean isNetNotExist = true;
        for (Net net: nets) {
            if (newNet.equals(net)) {
                isNetNotExist = false;
                break;
            }
        }

        if (isNetNotExist) {
            nets.add(new Net(domain, params, method, callback));
        }

        /*
         * init query thread based on thread state machine
         */
        if (queryThread == null) {
            queryThread = new Thread(queryRunnable);
            queryThread.start();
        } else if (queryThread.getState() == Thread.State.NEW) {
            queryThread.start();
        } else if (!queryThread.isAlive()) {
            Logger.error("JL_SDK_ERROR", "This should not happen, query thread died but was not set to null");
        }
    }

    static class Net {
        String domain;
        String params;
        String method;

        NetworkCallback callback;

        Net(String domain, String params, String method, NetworkCallback callback) {
            this.method = method;
            this.domain = domain;
            this.params = params;
            this.callback = callback;
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof Net)) {
                return false;
            }
            Net objNet = (Net) obj;

            // Params and callback are not compared.
            return method.equals(objNet.method)
                    && domain.equals(objNet.domain);
        }
    }

    /**
     * It is simple list queue. After waiting QUERY_INTERVAL the list is checked, and items whose
     * request succeeded are removed, until there is no more item in the list. The queue worker
     * then runs again and goes on doing the check in cycle. The parsing logic is in the
     * NetworkCallback which should take care by user when insert Net request.
     */
    private static final Runnable queryRunnable = new Runnable() {
        @Override
        public void run() {
            while (true) {
            if (nets.size() <= 0) {
                return;
            }

            try {
                // Each pass first waits QUERY_INTERVAL (5 s). An interrupt only cuts the wait
                // short.
                Thread.sleep(QUERY_INTERVAL);
            } catch (InterruptedException e) {
                Logger.warning("JL_SDK_ERROR", "Network schedule query exception", e);
            }
            Logger.info("JL_SDK", "Start query storage nets in list, before request start size: %d", nets.size());
            int i = 0;
            while (i < nets.size()) {
                Net net = nets.get(i);
                boolean result = false;
                if ("POST".equals(net.method)) {
                    result = NetworkUtils.post(net.domain, net.params, net.callback, true, false);
                } else if ("GET".equals(net.method)) {
                    result = NetworkUtils.get(net.domain, net.params, net.callback, true, false);
                } else {
                    Logger.error("JL_SDK_ERROR", "Unsupport query request type: %s for url: %s", net.method, net.domain);
                    nets.remove(net);
                    i--;
                }

                // A successful send removes the entry, and i-- keeps the index on the item that
                // moved into this slot.
                if (result) {
                    nets.remove(net);
                    i--;
                }
                i++;
            }

            Logger.info("JL_SDK", "After loop storage nets in list, size: %d ", nets.size());

            synchronized (NetworkSchedule.class) {
            if (nets.size() > 0
                    && queryThread != null
                    && queryThread.isAlive()) {
                // While entries remain, the pass repeats on this same thread. Once the list is
                // empty, queryThread is cleared so the next add starts a new worker.
                continue;
            } else {
                queryThread = null;
                return;
            }
            }
            }
        }
    };
}
