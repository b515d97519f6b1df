/*
 * Bootstraps the mod when Forge constructs it: registers the common and client config specs,
 * attaches the deferred registers for blocks, tile entities, items and containers to the mod event
 * bus, and subscribes two setup listeners. Common setup registers the long-energy capability,
 * which must exist before any provider is asked for it. Client setup binds the combiner container
 * type to its screen. Everything here runs once, either in the constructor or from the lifecycle
 * events it hooks.
 */
package ru.belmedex.solarfluxtweaks;

import net.minecraft.client.gui.ScreenManager;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import ru.belmedex.solarfluxtweaks.api.energy.LongEnergyCapabilities;
import ru.belmedex.solarfluxtweaks.client.screen.SolarPanelCombinerScreen;
import ru.belmedex.solarfluxtweaks.config.SFTClientConfig;
import ru.belmedex.solarfluxtweaks.config.SFTConfig;
import ru.belmedex.solarfluxtweaks.registry.SFTBlocks;
import ru.belmedex.solarfluxtweaks.registry.SFTContainers;
import ru.belmedex.solarfluxtweaks.registry.SFTItems;
import ru.belmedex.solarfluxtweaks.registry.SFTTileEntities;

@Mod(SolarFluxTweaks.MOD_ID)
public final class SolarFluxTweaks {
    public static final String MOD_ID = "solarfluxtweaks";

    public SolarFluxTweaks() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, SFTConfig.COMMON_SPEC);
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, SFTClientConfig.CLIENT_SPEC);

        // Deferred registers must be attached to the mod event bus during construction so their
        // entries are created in the registry events that follow; attaching them later would miss
        // those events.
        SFTBlocks.BLOCKS.register(FMLJavaModLoadingContext.get().getModEventBus());
        SFTTileEntities.TILE_ENTITIES.register(FMLJavaModLoadingContext.get().getModEventBus());
        SFTItems.ITEMS.register(FMLJavaModLoadingContext.get().getModEventBus());
        SFTContainers.CONTAINERS.register(FMLJavaModLoadingContext.get().getModEventBus());

        FMLJavaModLoadingContext.get().getModEventBus().addListener(this::commonSetup);
        FMLJavaModLoadingContext.get().getModEventBus().addListener(this::clientSetup);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        LongEnergyCapabilities.register();
    }

    /**
     * The combiner's container type opens its screen on the client only once a factory is
     * registered for it.
     */
    private void clientSetup(FMLClientSetupEvent event) {
        ScreenManager.func_216911_a(SFTContainers.SOLAR_PANEL_COMBINER.get(), SolarPanelCombinerScreen::new);
    }
}
