/*
 * Runs a TCP server that listens only on the loopback address. bindPorts opens a ServerSocket on
 * the first port in a comma list that can be bound. listen then accepts connections in a loop and
 * hands each socket to a RequestHandler on the shared TaskExecutor pool. listen uses serverSocket
 * without a null check, so bindPorts must have returned true before it is called.
 */
package com.microquation.linkedme.android.server;

import android.content.Context;
import android.text.TextUtils;

import com.microquation.linkedme.android.log.LMLogger;

import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class LocalServer {
    private Context context;
    private ServerSocket serverSocket;
    /**
     * Set to true when listen starts and to false once accept throws a SocketException, which ends
     * the loop.
     */
    private boolean running;

    public LocalServer(Context context) {
        this.context = context;
        running = false;
    }

    public void listen() {
        LMLogger.debug("RStart");
        running = true;
        while (true) {
            if (!running) {
                return;
            }
            try {
                Socket socket = serverSocket.accept();
                if (socket.isClosed()) {
                    continue;
                }
                LMLogger.debug("RComming");
                // With a one-second read timeout, the handler's readLine throws instead of waiting
                // on a silent client, and the handler answers 204.
                socket.setSoTimeout(1000);
                Future<?> taskfuture = TaskExecutor.getInstance().submit(new RequestHandler(context, socket));
                try {
                    // Blocking here until the handler finishes means connections are served one at
                    // a time, even though the pool has several threads.
                    taskfuture.get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
            } catch (SocketException e) {
                LMLogger.debug("RClosed ");
                running = false;
            } catch (IOException e) {
                LMLogger.debugExceptionError(e);
            }
        }
    }

    public boolean bindPorts(String strPorts) {
        if (TextUtils.isEmpty(strPorts)) {
            return false;
        }
        String[] portsArray = TextUtils.split(strPorts, ",");
        if (portsArray.length < 1) {
            return false;
        }
        // For "9000,9001", port 9000 is tried first. A BindException, such as a port already in
        // use, is logged and 9001 is tried next. Any other failure, for example a
        // NumberFormatException from a non-numeric entry, returns false at once.
        for (int i = 0; i < portsArray.length; i++) {
            try {
                serverSocket = new ServerSocket(Integer.valueOf(portsArray[i]), 0, InetAddress.getLoopbackAddress());
            } catch (BindException e) {
                LMLogger.debugExceptionError(e);
            } catch (Exception e) {
                LMLogger.debugExceptionError(e);
                return false;
            }
            if (serverSocket == null) {
                continue;
            }
            break;
        }
        return serverSocket != null;
    }
}
