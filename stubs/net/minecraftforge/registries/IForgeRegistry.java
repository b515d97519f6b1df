// Stand-in for Minecraft Forge 36 (a plain replacement of the mod loader for running this mod outside it).
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.util.ResourceLocation;

/** Entries of one kind by registry name. */
public class IForgeRegistry<T> {
    private final String name;
    private final Map<ResourceLocation, T> entries = new LinkedHashMap<>();

    IForgeRegistry(String name) {
        this.name = name;
    }

    public void register(ResourceLocation id, T entry) {
        if (entries.putIfAbsent(id, entry) != null) {
            throw new IllegalStateException("Duplicate " + name + " entry " + id);
        }
    }

    @Nullable
    public T getValue(ResourceLocation id) {
        return entries.get(id);
    }

    public Collection<T> getValues() {
        return entries.values();
    }

    @Override
    public String toString() {
        return name;
    }
}
