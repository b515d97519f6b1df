// Stand-in for Minecraft Forge 36 (a plain replacement of the mod loader for running this mod outside it).
package net.minecraftforge.eventbus;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * Calls each listener with the events of its type. A listener added without a type is offered
 * every event; one of another type fails the cast at its entry and is passed over.
 */
public class EventBus implements IEventBus {
    private final List<Object[]> listeners = new ArrayList<>();

    @Override
    public <T extends Event> void addListener(Consumer<T> listener) {
        listeners.add(new Object[]{null, listener});
    }

    @Override
    public <T extends Event> void addListener(Class<T> eventType, Consumer<T> listener) {
        listeners.add(new Object[]{eventType, listener});
    }

    @Override
    @SuppressWarnings("unchecked")
    public void post(Event event) {
        for (Object[] entry : new ArrayList<>(listeners)) {
            Class<?> type = (Class<?>) entry[0];
            Consumer<Event> listener = (Consumer<Event>) entry[1];
            if (type != null) {
                if (type.isInstance(event)) {
                    listener.accept(event);
                }
                continue;
            }
            try {
                listener.accept(event);
            } catch (ClassCastException e) {
                StackTraceElement[] trace = e.getStackTrace();
                boolean atEntry = trace.length > 0 && (trace[0].getClassName().equals(EventBus.class.getName())
                        || trace[0].getClassName().contains("$$Lambda"));
                if (!atEntry) {
                    throw e;
                }
            }
        }
    }
}
