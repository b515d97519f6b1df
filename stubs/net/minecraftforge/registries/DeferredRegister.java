// Stand-in for Minecraft Forge 36 (a plain replacement of the mod loader for running this mod outside it).
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.RegistryObject;

/** Entries declared ahead; they are created, named and registered when their registry event fires. */
public class DeferredRegister<T extends ForgeRegistryEntry<?>> {
    private final IForgeRegistry<T> registry;
    private final String modId;
    private final List<Object[]> entries = new ArrayList<>();
    private boolean attached;

    private DeferredRegister(IForgeRegistry<T> registry, String modId) {
        this.registry = registry;
        this.modId = modId;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <B extends ForgeRegistryEntry<?>> DeferredRegister<B> create(IForgeRegistry<? super B> registry, String modId) {
        return new DeferredRegister(registry, modId);
    }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        // Forge throws on a name given twice and on any call after the registry event has fired;
        // this stub accepts both, and a repeated name fails only later, in
        // IForgeRegistry.register.
        RegistryObject<I> object = new RegistryObject<>(new ResourceLocation(modId, name));
        entries.add(new Object[]{object, supplier});
        return object;
    }

    public void register(IEventBus bus) {
        if (attached) {
            throw new IllegalStateException("Deferred register for " + registry + " is already attached");
        }
        attached = true;
        bus.addListener(RegistryEvent.Register.class, event -> addEntries(event));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void addEntries(RegistryEvent.Register<?> event) {
        if (event.getRegistry() != registry) {
            return;
        }
        for (Object[] entry : entries) {
            RegistryObject object = (RegistryObject) entry[0];
            T value = ((Supplier<? extends T>) entry[1]).get();
            value.setRegistryName(object.getId());
            registry.register(object.getId(), value);
            object.set(value);
        }
    }
}
