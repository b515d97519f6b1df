// Stand-in for Solar Flux Reborn for 1.16 (a plain replacement of the host mod whose panels these upgrades plug into).
package org.zeith.solarflux;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.tileentity.TileEntityType;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

import org.zeith.solarflux.block.SolarPanelBlock;
import org.zeith.solarflux.block.SolarPanelBlockItem;
import org.zeith.solarflux.block.SolarPanelTile;
import org.zeith.solarflux.panels.SolarPanel;

/** Solar Flux as a loaded mod: two panel tiers with their items and the panel tile entity type. */
@Mod("solarflux")
public final class SolarFlux {
    private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "solarflux");
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "solarflux");
    private static final DeferredRegister<TileEntityType<?>> TILES = DeferredRegister.create(ForgeRegistries.TILE_ENTITIES, "solarflux");

    /**
     * This stub has two tiers with fixed figures, while Solar Flux itself reads each tier's
     * generation, capacity and transfer from its config.
     */
    public static final RegistryObject<SolarPanelBlock> SOLAR_PANEL_1 =
            BLOCKS.register("solar_panel_1", () -> new SolarPanelBlock(new SolarPanel(10L, 20_000L, 100L)));
    public static final RegistryObject<SolarPanelBlock> SOLAR_PANEL_2 =
            BLOCKS.register("solar_panel_2", () -> new SolarPanelBlock(new SolarPanel(40L, 100_000L, 400L)));
    public static final RegistryObject<SolarPanelBlockItem> SOLAR_PANEL_1_ITEM =
            ITEMS.register("solar_panel_1", () -> new SolarPanelBlockItem(SOLAR_PANEL_1.get()));
    public static final RegistryObject<SolarPanelBlockItem> SOLAR_PANEL_2_ITEM =
            ITEMS.register("solar_panel_2", () -> new SolarPanelBlockItem(SOLAR_PANEL_2.get()));
    public static final RegistryObject<TileEntityType<SolarPanelTile>> SOLAR_PANEL_TILE =
            TILES.register("solar_panel", () -> TileEntityType.Builder.func_223042_a(SolarPanelTile::new,
                    SOLAR_PANEL_1.get(), SOLAR_PANEL_2.get()).func_206865_a(null));

    public SolarFlux() {
        BLOCKS.register(FMLJavaModLoadingContext.get().getModEventBus());
        ITEMS.register(FMLJavaModLoadingContext.get().getModEventBus());
        TILES.register(FMLJavaModLoadingContext.get().getModEventBus());
    }
}
