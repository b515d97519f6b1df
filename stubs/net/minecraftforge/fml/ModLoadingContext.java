// Stand-in for Minecraft Forge 36 (a plain replacement of the mod loader for running this mod outside it).
package net.minecraftforge.fml;

import java.util.EnumMap;
import java.util.Map;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

/** The mod being constructed, and the config specs each mod registers. */
public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    private final Map<String, Map<ModConfig.Type, ForgeConfigSpec>> configs = new java.util.HashMap<>();
    String activeModId;

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        if (activeModId == null) {
            throw new IllegalStateException("Configs are registered while a mod is constructed");
        }
        configs.computeIfAbsent(activeModId, id -> new EnumMap<>(ModConfig.Type.class)).put(type, spec);
    }

    /** The specs a mod registered, by type. */
    public Map<ModConfig.Type, ForgeConfigSpec> getConfigs(String modId) {
        return configs.getOrDefault(modId, new EnumMap<>(ModConfig.Type.class));
    }
}
