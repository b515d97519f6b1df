// Stand-in for Minecraft Forge 36 (a plain replacement of the mod loader for running this mod outside it).
package net.minecraftforge.fml;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.util.text.LanguageMap;
import net.minecraftforge.common.capabilities.CapabilityInject;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;

/**
 * Loads mods as Forge does on a client: constructs each @Mod class on its own event bus, finds its
 * @CapabilityInject fields, fires the registry events (blocks, items, then the rest), common setup
 * and client setup. Mods load once per process; loading again returns the mods already loaded.
 */
public final class ModLoader {
    private static final Map<String, Object> LOADED = new LinkedHashMap<>();

    private ModLoader() {
    }

    public static synchronized Map<String, Object> load(Class<?>... modClasses) {
        List<IEventBus> buses = new ArrayList<>();
        for (Class<?> modClass : modClasses) {
            Mod mod = modClass.getAnnotation(Mod.class);
            if (mod == null) {
                throw new IllegalArgumentException(modClass + " is not a @Mod class");
            }
            if (LOADED.containsKey(mod.value())) {
                continue;
            }
            LanguageMap.loadNamespace(mod.value());
            CapabilityManager.INSTANCE.addInjectionSites(injectionSites(modClass));
            IEventBus bus = new EventBus();
            FMLJavaModLoadingContext.setActive(new FMLJavaModLoadingContext(bus));
            ModLoadingContext.get().activeModId = mod.value();
            try {
                LOADED.put(mod.value(), modClass.getConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                // A constructor failure is thrown at once in this stub; Forge gathers loading
                // errors and reports them together.
                throw new IllegalStateException("Cannot construct mod " + mod.value(), e);
            } finally {
                FMLJavaModLoadingContext.setActive(null);
                ModLoadingContext.get().activeModId = null;
            }
            buses.add(bus);
        }
        for (IForgeRegistry<?> registry : ForgeRegistries.ORDER) {
            for (IEventBus bus : buses) {
                bus.post(new RegistryEvent.Register<>(registry));
            }
        }
        // Setup events reach each bus in turn on this thread, while Forge dispatches them to mods
        // in parallel.
        for (IEventBus bus : buses) {
            bus.post(new FMLCommonSetupEvent());
        }
        for (IEventBus bus : buses) {
            bus.post(new FMLClientSetupEvent());
        }
        return LOADED;
    }

    /** The static @CapabilityInject fields of the classes in the mod class's package and below. */
    private static List<Field> injectionSites(Class<?> modClass) {
        List<Field> fields = new ArrayList<>();
        String packagePath = modClass.getPackage().getName().replace('.', '/');
        File root;
        try {
            root = new File(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        // Only the mod class's package and its subpackages are scanned, and a jar location gives
        // no directory listing, so no fields are found there; Forge takes them from its annotation
        // scan of the whole mod file.
        collect(new File(root, packagePath), modClass.getPackage().getName(), modClass.getClassLoader(), fields);
        return fields;
    }

    private static void collect(File directory, String packageName, ClassLoader loader, List<Field> fields) {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (file.isDirectory()) {
                collect(file, packageName + "." + name, loader, fields);
            } else if (name.endsWith(".class")) {
                try {
                    Class<?> type = Class.forName(packageName + "." + name.substring(0, name.length() - 6), false, loader);
                    for (Field field : type.getDeclaredFields()) {
                        if (field.isAnnotationPresent(CapabilityInject.class)) {
                            fields.add(field);
                        }
                    }
                } catch (ClassNotFoundException | LinkageError e) {
                    throw new IllegalStateException("Cannot scan " + file, e);
                }
            }
        }
    }
}
