/*
 * Registers one tile entity type for each of the three blocks in SFTBlocks under the
 * "solarfluxtweaks" namespace, each built from a constructor reference and that single block.
 */
package ru.belmedex.solarfluxtweaks.registry;

import net.minecraft.tileentity.TileEntityType;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

import ru.belmedex.solarfluxtweaks.tile.AdvancedEnergyPipeTileEntity;
import ru.belmedex.solarfluxtweaks.tile.QuantumBatteryTileEntity;
import ru.belmedex.solarfluxtweaks.tile.SolarPanelCombinerTileEntity;

public final class SFTTileEntities {
    /**
     * Entries are built during tile entity type registration, which Forge runs after blocks, so
     * the SFTBlocks get() calls in each supplier already resolve. This register must still be
     * attached to the mod event bus.
     */
    public static final DeferredRegister<TileEntityType<?>> TILE_ENTITIES =
            DeferredRegister.create(ForgeRegistries.TILE_ENTITIES, "solarfluxtweaks");

    /**
     * Each builder lists exactly one block, so any further block that should carry this tile
     * entity must be added to the same call.
     */
    public static final RegistryObject<TileEntityType<AdvancedEnergyPipeTileEntity>> ADVANCED_ENERGY_PIPE =
            TILE_ENTITIES.register("advanced_energy_pipe",
                    () -> TileEntityType.Builder.func_223042_a(
                            AdvancedEnergyPipeTileEntity::new,
                            SFTBlocks.ADVANCED_ENERGY_PIPE.get()
                    ).func_206865_a(null));

    public static final RegistryObject<TileEntityType<SolarPanelCombinerTileEntity>> SOLAR_PANEL_COMBINER =
            TILE_ENTITIES.register("solar_panel_combiner",
                    () -> TileEntityType.Builder.func_223042_a(
                            SolarPanelCombinerTileEntity::new,
                            SFTBlocks.SOLAR_PANEL_COMBINER.get()
                    ).func_206865_a(null));

    public static final RegistryObject<TileEntityType<QuantumBatteryTileEntity>> QUANTUM_BATTERY =
            TILE_ENTITIES.register("quantum_battery",
                    () -> TileEntityType.Builder.func_223042_a(
                            QuantumBatteryTileEntity::new,
                            SFTBlocks.QUANTUM_BATTERY.get()
                    ).func_206865_a(null));

    private SFTTileEntities() {
    }
}
