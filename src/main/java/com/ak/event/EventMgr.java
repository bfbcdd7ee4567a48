/*
 * Keeps a list of listeners per event name; sendEvent calls each one synchronously in registration
 * order, passing all of them the same argument array.
 */
package com.ak.event;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import org.springframework.stereotype.Component;

@Component
public class EventMgr {

    private final Map<String, List<Consumer<Object[]>>> listeners = new ConcurrentHashMap<>();

    public void addListener(String event, Consumer<Object[]> listener) {
        // Copy-on-write lists let a listener be added while another thread iterates in sendEvent.
        listeners.computeIfAbsent(event, k -> new CopyOnWriteArrayList<>()).add(listener);
    }

    public void sendEvent(String event, Object[] args) {
        listeners.getOrDefault(event, Collections.emptyList()).forEach(listener -> listener.accept(args));
    }

}
