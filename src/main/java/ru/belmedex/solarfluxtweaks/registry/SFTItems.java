/*
 * Declares the mod's items in one Forge DeferredRegister under the "solarfluxtweaks" namespace.
 * They are conditional generation upgrades built from a number and a test on the panel, efficiency
 * tiers, environmental upgrades, single upgrades, numbered tiers of combiner upgrades, block items
 * for the three blocks in SFTBlocks, and three further items. Each supplier runs only during item
 * registration, which Forge performs after block registration, so the block-item suppliers can
 * call get() on SFTBlocks entries. Registry names must stay unique within this register.
 */
package ru.belmedex.solarfluxtweaks.registry;

import net.minecraft.item.BlockItem;
import net.minecraft.item.Item;
import net.minecraft.item.ItemGroup;
import net.minecraft.world.World;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

import ru.belmedex.solarfluxtweaks.items.AdvancedEnergyPipeItem;
import ru.belmedex.solarfluxtweaks.items.CapacityUpgradeItem;
import ru.belmedex.solarfluxtweaks.items.CombinerUpgradeItem;
import ru.belmedex.solarfluxtweaks.items.ConditionalGenerationUpgradeItem;
import ru.belmedex.solarfluxtweaks.items.EfficiencyUpgradeItem;
import ru.belmedex.solarfluxtweaks.items.EnergyAnalyzerItem;
import ru.belmedex.solarfluxtweaks.items.EnvironmentalUpgradeItem;
import ru.belmedex.solarfluxtweaks.items.OverclockUpgradeItem;
import ru.belmedex.solarfluxtweaks.items.PipeConfiguratorItem;
import ru.belmedex.solarfluxtweaks.items.PipeMonitorItem;
import ru.belmedex.solarfluxtweaks.items.SolarArrayUpgradeItem;

public final class SFTItems {
    /**
     * Must be attached to the mod event bus alongside SFTBlocks.BLOCKS, since the block items
     * below depend on those blocks being registered.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "solarfluxtweaks");

    /**
     * The item receives 0.5 and a test on the panel. The test is true only when the panel level's
     * func_72935_r() returns false and the panel sees the sky.
     */
    public static final RegistryObject<Item> NIGHT_UPGRADE =
            ITEMS.register("night_upgrade",
                    () -> new ConditionalGenerationUpgradeItem(
                            0.5D,
                            panel -> !panel.level().func_72935_r() && panel.doesSeeSky()
                    ));

    /**
     * Takes 0.25 and the plain negation of doesSeeSky(), so for any panel at most one of this test
     * and the night test can be true at once.
     */
    public static final RegistryObject<Item> INDOOR_UPGRADE =
            ITEMS.register("indoor_upgrade",
                    () -> new ConditionalGenerationUpgradeItem(
                            0.25D,
                            panel -> !panel.doesSeeSky()
                    ));

    /**
     * Compares the level's func_234923_W_() with World.field_234919_h_ using ==, so the match
     * depends on both being the same key instance, not merely equal ones.
     */
    public static final RegistryObject<Item> NETHER_UPGRADE =
            ITEMS.register("nether_upgrade",
                    () -> new ConditionalGenerationUpgradeItem(
                            0.5D,
                            panel -> panel.level().func_234923_W_() == World.field_234919_h_
                    ));

    /**
     * Same reference comparison, against World.field_234920_i_, paired with 3.0, six times the
     * number given to the night and nether entries.
     */
    public static final RegistryObject<Item> END_UPGRADE =
            ITEMS.register("end_upgrade",
                    () -> new ConditionalGenerationUpgradeItem(
                            3.0D,
                            panel -> panel.level().func_234923_W_() == World.field_234920_i_
                    ));

    /**
     * Three efficiency tiers: as the first argument grows from 0.2 to 0.4 to 1.0, the second falls
     * from 20 to 15 to 10.
     */
    public static final RegistryObject<Item> EFFICIENCY_UPGRADE_20 =
            ITEMS.register("efficiency_upgrade_20",
                    () -> new EfficiencyUpgradeItem(0.2D, 20));

    public static final RegistryObject<Item> EFFICIENCY_UPGRADE_40 =
            ITEMS.register("efficiency_upgrade_40",
                    () -> new EfficiencyUpgradeItem(0.4D, 15));

    public static final RegistryObject<Item> EFFICIENCY_UPGRADE_100 =
            ITEMS.register("efficiency_upgrade_100",
                    () -> new EfficiencyUpgradeItem(1.0D, 10));

    public static final RegistryObject<Item> CAPACITY_UPGRADE =
            ITEMS.register("capacity_upgrade", CapacityUpgradeItem::new);

    /**
     * Five environmental upgrades share one item class and differ only by the
     * EnvironmentalUpgradeItem.Type passed in: LUNAR, WEATHER, BIOME, SEASONAL and NATURE.
     */
    public static final RegistryObject<Item> LUNAR_UPGRADE =
            ITEMS.register("lunar_upgrade", () -> new EnvironmentalUpgradeItem(EnvironmentalUpgradeItem.Type.LUNAR));

    public static final RegistryObject<Item> WEATHER_UPGRADE =
            ITEMS.register("weather_upgrade", () -> new EnvironmentalUpgradeItem(EnvironmentalUpgradeItem.Type.WEATHER));

    public static final RegistryObject<Item> BIOME_UPGRADE =
            ITEMS.register("biome_upgrade", () -> new EnvironmentalUpgradeItem(EnvironmentalUpgradeItem.Type.BIOME));

    public static final RegistryObject<Item> SEASONAL_UPGRADE =
            ITEMS.register("seasonal_upgrade", () -> new EnvironmentalUpgradeItem(EnvironmentalUpgradeItem.Type.SEASONAL));

    public static final RegistryObject<Item> NATURE_UPGRADE =
            ITEMS.register("nature_upgrade", () -> new EnvironmentalUpgradeItem(EnvironmentalUpgradeItem.Type.NATURE));

    public static final RegistryObject<Item> OVERCLOCK_UPGRADE =
            ITEMS.register("overclock_upgrade", OverclockUpgradeItem::new);

    public static final RegistryObject<Item> ARRAY_UPGRADE =
            ITEMS.register("array_upgrade", SolarArrayUpgradeItem::new);

    /**
     * Combiner upgrades take a type and a tier number. The first tier's name has no digit, and
     * each later tier inserts _N before _upgrade; ETERNAL_SUN runs from tier 1 to 5.
     */
    public static final RegistryObject<Item> COMBINER_ETERNAL_SUN =
            ITEMS.register("combiner_eternal_sun_upgrade",
                    () -> new CombinerUpgradeItem(CombinerUpgradeItem.Type.ETERNAL_SUN, 1));

    public static final RegistryObject<Item> COMBINER_ETERNAL_SUN_2 =
            ITEMS.register("combiner_eternal_sun_2_upgrade",
                    () -> new CombinerUpgradeItem(CombinerUpgradeItem.Type.ETERNAL_SUN, 2));

    public static final RegistryObject<Item> COMBINER_ETERNAL_SUN_3 =
            ITEMS.register("combiner_eternal_sun_3_upgrade",
                    () -> new CombinerUpgradeItem(CombinerUpgradeItem.Type.ETERNAL_SUN, 3));

    public static final RegistryObject<Item> COMBINER_ETERNAL_SUN_4 =
            ITEMS.register("combiner_eternal_sun_4_upgrade",
                    () -> new CombinerUpgradeItem(CombinerUpgradeItem.Type.ETERNAL_SUN, 4));

    public static final RegistryObject<Item> COMBINER_ETERNAL_SUN_5 =
            ITEMS.register("combiner_eternal_sun_5_upgrade",
                    () -> new CombinerUpgradeItem(CombinerUpgradeItem.Type.ETERNAL_SUN, 5));

    /**
     * INDOOR_MATRIX has a single tier, 1.
     */
    public static final RegistryObject<Item> COMBINER_INDOOR_MATRIX =
            ITEMS.register("combiner_indoor_matrix_upgrade",
                    () -> new CombinerUpgradeItem(CombinerUpgradeItem.Type.INDOOR_MATRIX, 1));

    /**
     * ATMOSPHERIC_COLLECTOR has tiers 1 and 2.
     */
    public static final RegistryObject<Item> COMBINER_ATMOSPHERIC_COLLECTOR =
            ITEMS.register("combiner_atmospheric_collector_upgrade",
                    () -> new CombinerUpgradeItem(CombinerUpgradeItem.Type.ATMOSPHERIC_COLLECTOR, 1));

    public static final RegistryObject<Item> COMBINER_ATMOSPHERIC_COLLECTOR_2 =
            ITEMS.register("combiner_atmospheric_collector_2_upgrade",
                    () -> new CombinerUpgradeItem(CombinerUpgradeItem.Type.ATMOSPHERIC_COLLECTOR, 2));

    /**
     * EFFICIENCY_MATRIX has the most tiers, 1 through 7; another tier needs a new field whose name
     * follows the same _N pattern and stays unique.
     */
    public static final RegistryObject<Item> COMBINER_EFFICIENCY_MATRIX =
            ITEMS.register("combiner_efficiency_matrix_upgrade",
                    () -> new CombinerUpgradeItem(CombinerUpgradeItem.Type.EFFICIENCY_MATRIX, 1));

    public static final RegistryObject<Item> COMBINER_EFFICIENCY_MATRIX_2 =
            ITEMS.register("combiner_efficiency_matrix_2_upgrade",
                    () -> new CombinerUpgradeItem(CombinerUpgradeItem.Type.EFFICIENCY_MATRIX, 2));

    public static final RegistryObject<Item> COMBINER_EFFICIENCY_MATRIX_3 =
            ITEMS.register("combiner_efficiency_matrix_3_upgrade",
                    () -> new CombinerUpgradeItem(CombinerUpgradeItem.Type.EFFICIENCY_MATRIX, 3));

    public static final RegistryObject<Item> COMBINER_EFFICIENCY_MATRIX_4 =
            ITEMS.register("combiner_efficiency_matrix_4_upgrade",
                    () -> new CombinerUpgradeItem(CombinerUpgradeItem.Type.EFFICIENCY_MATRIX, 4));

    public static final RegistryObject<Item> COMBINER_EFFICIENCY_MATRIX_5 =
            ITEMS.register("combiner_efficiency_matrix_5_upgrade",
                    () -> new CombinerUpgradeItem(CombinerUpgradeItem.Type.EFFICIENCY_MATRIX, 5));

    public static final RegistryObject<Item> COMBINER_EFFICIENCY_MATRIX_6 =
            ITEMS.register("combiner_efficiency_matrix_6_upgrade",
                    () -> new CombinerUpgradeItem(CombinerUpgradeItem.Type.EFFICIENCY_MATRIX, 6));

    public static final RegistryObject<Item> COMBINER_EFFICIENCY_MATRIX_7 =
            ITEMS.register("combiner_efficiency_matrix_7_upgrade",
                    () -> new CombinerUpgradeItem(CombinerUpgradeItem.Type.EFFICIENCY_MATRIX, 7));

    /**
     * ARRAY_CORE has a single tier, 1.
     */
    public static final RegistryObject<Item> COMBINER_ARRAY_CORE =
            ITEMS.register("combiner_array_core_upgrade",
                    () -> new CombinerUpgradeItem(CombinerUpgradeItem.Type.ARRAY_CORE, 1));

    /**
     * OVERCLOCK_MATRIX runs from tier 1 to 6.
     */
    public static final RegistryObject<Item> COMBINER_OVERCLOCK_MATRIX =
            ITEMS.register("combiner_overclock_matrix_upgrade",
                    () -> new CombinerUpgradeItem(CombinerUpgradeItem.Type.OVERCLOCK_MATRIX, 1));

    public static final RegistryObject<Item> COMBINER_OVERCLOCK_MATRIX_2 =
            ITEMS.register("combiner_overclock_matrix_2_upgrade",
                    () -> new CombinerUpgradeItem(CombinerUpgradeItem.Type.OVERCLOCK_MATRIX, 2));

    public static final RegistryObject<Item> COMBINER_OVERCLOCK_MATRIX_3 =
            ITEMS.register("combiner_overclock_matrix_3_upgrade",
                    () -> new CombinerUpgradeItem(CombinerUpgradeItem.Type.OVERCLOCK_MATRIX, 3));

    public static final RegistryObject<Item> COMBINER_OVERCLOCK_MATRIX_4 =
            ITEMS.register("combiner_overclock_matrix_4_upgrade",
                    () -> new CombinerUpgradeItem(CombinerUpgradeItem.Type.OVERCLOCK_MATRIX, 4));

    public static final RegistryObject<Item> COMBINER_OVERCLOCK_MATRIX_5 =
            ITEMS.register("combiner_overclock_matrix_5_upgrade",
                    () -> new CombinerUpgradeItem(CombinerUpgradeItem.Type.OVERCLOCK_MATRIX, 5));

    public static final RegistryObject<Item> COMBINER_OVERCLOCK_MATRIX_6 =
            ITEMS.register("combiner_overclock_matrix_6_upgrade",
                    () -> new CombinerUpgradeItem(CombinerUpgradeItem.Type.OVERCLOCK_MATRIX, 6));

    /**
     * Calls get() on the block inside the supplier, not at class load, because the block entry
     * holds a value only after block registration has run.
     */
    public static final RegistryObject<Item> ADVANCED_ENERGY_PIPE =
            ITEMS.register("advanced_energy_pipe", () -> new AdvancedEnergyPipeItem(SFTBlocks.ADVANCED_ENERGY_PIPE.get()));

    /**
     * A plain BlockItem rather than a dedicated item class; the quantum battery below uses the
     * same Properties call with ItemGroup.field_78026_f.
     */
    public static final RegistryObject<Item> SOLAR_PANEL_COMBINER =
            ITEMS.register("solar_panel_combiner",
                    () -> new BlockItem(SFTBlocks.SOLAR_PANEL_COMBINER.get(), new Item.Properties().func_200916_a(ItemGroup.field_78026_f)));

    public static final RegistryObject<Item> QUANTUM_BATTERY =
            ITEMS.register("quantum_battery",
                    () -> new BlockItem(SFTBlocks.QUANTUM_BATTERY.get(), new Item.Properties().func_200916_a(ItemGroup.field_78026_f)));

    /**
     * The last three items are registered by constructor reference with no arguments.
     */
    public static final RegistryObject<Item> PIPE_CONFIGURATOR =
            ITEMS.register("pipe_configurator", PipeConfiguratorItem::new);

    public static final RegistryObject<Item> PIPE_MONITOR =
            ITEMS.register("pipe_monitor", PipeMonitorItem::new);

    public static final RegistryObject<Item> ENERGY_ANALYZER =
            ITEMS.register("energy_analyzer", EnergyAnalyzerItem::new);

    private SFTItems() {
    }
}
