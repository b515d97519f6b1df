/*
 * Declares the three blocks of the "solarfluxtweaks" namespace in a Forge DeferredRegister. The
 * constructors behind the method references run only when the block registry event fires, and the
 * fields become usable after that.
 */
package ru.belmedex.solarfluxtweaks.registry;

import net.minecraft.block.Block;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

import ru.belmedex.solarfluxtweaks.blocks.AdvancedEnergyPipeBlock;
import ru.belmedex.solarfluxtweaks.blocks.QuantumBatteryBlock;
import ru.belmedex.solarfluxtweaks.blocks.SolarPanelCombinerBlock;

public final class SFTBlocks {
    /**
     * This register must be attached to the mod event bus, or none of the entries below are ever
     * created.
     */
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "solarfluxtweaks");

    public static final RegistryObject<Block> ADVANCED_ENERGY_PIPE =
            BLOCKS.register("advanced_energy_pipe", AdvancedEnergyPipeBlock::new);
    public static final RegistryObject<Block> SOLAR_PANEL_COMBINER =
            BLOCKS.register("solar_panel_combiner", SolarPanelCombinerBlock::new);
    public static final RegistryObject<Block> QUANTUM_BATTERY =
            BLOCKS.register("quantum_battery", QuantumBatteryBlock::new);

    private SFTBlocks() {
    }
}
