/*
 * Broadcasts JSON objects to registered java.util.Observer instances through one shared publisher
 * that is created when the class loads. publish marks the inner Observable as changed and then
 * notifies, passing the JSON object as the argument to each observer's update.
 */
package com.galleza.windmoon;

import java.util.Observable;

import org.json.JSONObject;

public class EventPublisher {
    private static final EventPublisher INSTANCE;
    private final Notifier notifier;

    static {
        AppMethodBeat.i(42313);
        INSTANCE = new EventPublisher();
        AppMethodBeat.o(42313);
    }

    private EventPublisher() {
        AppMethodBeat.i(42308);
        this.notifier = new Notifier();
        AppMethodBeat.o(42308);
    }

    public static EventPublisher getInstance() {
        return INSTANCE;
    }

    /** Hands each message published from now on to the observer too. */
    public final void subscribe(java.util.Observer observer) {
        this.notifier.addObserver(observer);
    }

    public final void publish(JSONObject json) {
        AppMethodBeat.i(42312);
        // Observable.notifyObservers does nothing unless the changed flag is set, and it clears
        // the flag again, so each publish must set it first.
        this.notifier.setChanged();
        this.notifier.notifyObservers(json);
        AppMethodBeat.o(42312);
    }

    // Makes setChanged callable from the outer class.
    static class Notifier extends Observable {
        @Override
        public void setChanged() {
            synchronized (this) {
                AppMethodBeat.i(42306);
                super.setChanged();
                AppMethodBeat.o(42306);
            }
        }
    }
}
