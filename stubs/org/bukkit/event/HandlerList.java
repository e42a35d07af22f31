/* Stand-in for the server API (Bukkit), not the real one: see README. */
package org.bukkit.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Every registered event handler of the server. */
public class HandlerList {

    private record Handler(Listener listener, Method method, EventHandler info) {}

    private static final List<Handler> handlers = new CopyOnWriteArrayList<>();

    /** Adds the listener's public @EventHandler methods that take one event. */
    public static void register(Listener listener) {
        for (Method method : listener.getClass().getMethods()) {
            EventHandler info = method.getAnnotation(EventHandler.class);
            if (info != null && method.getParameterCount() == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                handlers.add(new Handler(listener, method, info));
            }
        }
    }

    public static void unregisterAll(Listener listener) { handlers.removeIf(handler -> handler.listener == listener); }

    public static void unregisterAll() { handlers.clear(); }

    /** Runs the handlers of this event from LOWEST to MONITOR and gives the event back. */
    public static <T extends Event> T call(T event) {
        for (EventPriority priority : EventPriority.values()) {
            for (Handler handler : handlers) {
                if (handler.info.priority() != priority || !handler.method.getParameterTypes()[0].isInstance(event)) continue;
                if (handler.info.ignoreCancelled() && event instanceof Cancellable && ((Cancellable) event).isCancelled()) continue;
                try {
                    handler.method.invoke(handler.listener, event);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    System.err.println("Could not pass " + event.getClass().getSimpleName() + " to " + handler.method);
                    (e.getCause() == null ? e : e.getCause()).printStackTrace();
                }
            }
        }
        return event;
    }

}
