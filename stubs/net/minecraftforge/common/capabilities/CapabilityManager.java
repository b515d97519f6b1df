// Stand-in for Minecraft Forge 36 (a plain replacement of the mod loader for running this mod outside it).
package net.minecraftforge.common.capabilities;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Registers capabilities (the storage and default factory are not used here) and fills every static field marked @CapabilityInject with the
 * capability of its type; the loader hands in the fields it finds in each mod's classes.
 */
public final class CapabilityManager {
    public static final CapabilityManager INSTANCE = new CapabilityManager();

    private final Map<String, Capability<?>> registered = new HashMap<>();
    private final List<Field> injectionSites = new ArrayList<>();

    private CapabilityManager() {
    }

    public synchronized <T> void register(Class<T> type, Capability.IStorage<T> storage, Callable<? extends T> factory) {
        if (registered.containsKey(type.getName())) {
            throw new IllegalArgumentException("Capability " + type.getName() + " is already registered");
        }
        Capability<T> capability = new Capability<>(type.getName());
        registered.put(type.getName(), capability);
        for (Field field : injectionSites) {
            inject(field, capability);
        }
    }

    /** Records the annotated fields of a mod's classes and fills those whose capability exists. */
    public synchronized void addInjectionSites(List<Field> fields) {
        for (Field field : fields) {
            if (!Modifier.isStatic(field.getModifiers()) || field.getAnnotation(CapabilityInject.class) == null) {
                throw new IllegalArgumentException("Not a static @CapabilityInject field: " + field);
            }
            injectionSites.add(field);
            Capability<?> capability = registered.get(field.getAnnotation(CapabilityInject.class).value().getName());
            if (capability != null) {
                inject(field, capability);
            }
        }
    }

    private static void inject(Field field, Capability<?> capability) {
        if (!field.getAnnotation(CapabilityInject.class).value().getName().equals(capability.getName())) {
            return;
        }
        try {
            field.setAccessible(true);
            field.set(null, capability);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Cannot inject " + capability.getName() + " into " + field, e);
        }
    }
}
