// Stand-in for the host app's service channel to the app's servers (see the class comment).
package com.yymobile.core.ent;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host app's service channel (the link to the app's servers). Not the real SDK: a request is a name
 * and a map of plain values and model objects, handed to the stand-in server registered here; answers and pushes
 * from the server reach every receiver on the main looper. Without a server, or while it is offline, requests are
 * dropped, so the sender's time-out runs.
 */
public final class ServiceChannel {

    public interface Server {
        void onRequest(String name, Map<String, Object> body);
    }

    public interface Receiver {
        void onReceive(String name, Map<String, Object> body);
    }

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static final List<Receiver> sReceivers = new ArrayList<>();
    private static Server sServer;
    private static boolean sOnline = true;

    private ServiceChannel() {
    }

    public static void setServer(Server server) {
        sServer = server;
    }

    public static void setOnline(boolean online) {
        sOnline = online;
    }

    public static boolean isOnline() {
        return sOnline && sServer != null;
    }

    public static void register(Receiver receiver) {
        if (!sReceivers.contains(receiver)) {
            sReceivers.add(receiver);
        }
    }

    /** Client -> server. */
    public static void send(final String name, final Map<String, Object> body) {
        final Server server = sServer;
        if (server == null || !sOnline) {
            return;
        }
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                server.onRequest(name, body);
            }
        });
    }

    /** Server -> clients (an answer or a push). */
    public static void deliver(final String name, final Map<String, Object> body) {
        if (!sOnline) {
            return;
        }
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Receiver receiver : new ArrayList<>(sReceivers)) {
                    receiver.onReceive(name, body);
                }
            }
        });
    }
}
