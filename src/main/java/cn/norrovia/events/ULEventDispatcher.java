/*
 * Keeps one process-wide map from event type to its listeners, and each list stays sorted as
 * listeners are added. Dispatch copies the list under the lock and calls the listeners outside it.
 * A callback may therefore add listeners without changing the dispatch already running.
 */
package cn.norrovia.events;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Calls an event type's listeners highest priority first, equal priorities in the order added.
 */
public class ULEventDispatcher {

    private static final ULEventDispatcher instance = new ULEventDispatcher();

    private final Map<String, List<Listener>> listeners = new HashMap<>();

    public static ULEventDispatcher getInstance() {
        return instance;
    }

    public synchronized void addEventListener(String type, int priority, ULEvent.EventCallBack callBack) {
        List<Listener> typeListeners = listeners.get(type);
        if (typeListeners == null) {
            typeListeners = new ArrayList<>();
            listeners.put(type, typeListeners);
        }
        int index = 0;
        while (index < typeListeners.size() && typeListeners.get(index).priority >= priority) index++;
        typeListeners.add(index, new Listener(priority, callBack));
    }

    /**
     * Drops every listener, so that a new start of the game registers afresh.
     */
    public synchronized void removeAllEventListeners() {
        listeners.clear();
    }

    public void dispatchEventWith(String type, Object data) {
        List<Listener> typeListeners;
        synchronized (this) {
            // A type with no list returns at once, without building an event.
            if (!listeners.containsKey(type)) return;
            typeListeners = new ArrayList<>(listeners.get(type));
        }
        ULEvent event = new ULEvent(data);
        for (Listener listener : typeListeners) {
            listener.callBack.callEvent(event);
            // The flag is checked after each call, so the listener that stops propagation still
            // runs to its end.
            if (event.isStopped) break;
        }
    }

    private static class Listener {
        final int priority;
        final ULEvent.EventCallBack callBack;

        Listener(int priority, ULEvent.EventCallBack callBack) {
            this.priority = priority;
            this.callBack = callBack;
        }
    }
}
