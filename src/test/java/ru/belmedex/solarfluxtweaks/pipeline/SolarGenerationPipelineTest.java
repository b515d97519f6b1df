/*
 * Tests the upgrade API and the static math of SolarGenerationPipeline, partly against a real
 * tier-2 SolarFlux panel. It covers addon modifier hooks turned into per-item multipliers,
 * clamping of sun intensity and bonus inputs, saturating multipliers, and energy insertion capped
 * at capacity. Each panel comes from a fresh world, so multipliers applied in one test never reach
 * another.
 */
package ru.belmedex.solarfluxtweaks.pipeline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import net.minecraft.item.Item;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.ModLoader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.zeith.solarflux.SolarFlux;
import org.zeith.solarflux.block.SolarPanelTile;

import ru.belmedex.solarfluxtweaks.SolarFluxTweaks;
import ru.belmedex.solarfluxtweaks.api.ISolarUpgradeModifier;
import ru.belmedex.solarfluxtweaks.api.SolarUpgradeApi;
import ru.belmedex.solarfluxtweaks.registry.SFTItems;

/**
 * Each test builds its own panel through panel() or calls static methods with plain numbers, so
 * only the mods loaded in load are shared.
 */
class SolarGenerationPipelineTest {
    @BeforeAll
    static void load() {
        ModLoader.load(SolarFlux.class, SolarFluxTweaks.class);
    }

    /** A tier-2 panel (generation 40, capacity 100000, transfer 400) after one tick at noon. */
    private static SolarPanelTile panel() {
        // A fresh world per call keeps multipliers applied to one panel off the next.
        World world = new World(World.field_234918_g_, false);
        world.setDayTime(6_000L);
        BlockPos pos = new BlockPos(0, 64, 0);
        world.func_180501_a(pos, SolarFlux.SOLAR_PANEL_2.get().func_176223_P(), 3);
        world.tick();
        return (SolarPanelTile) world.func_175625_s(pos);
    }

    @Test
    void apiTurnsAnAddonsHooksIntoMultipliersUnderIdsStablePerItem() {
        // An item under another namespace plays the part of an addon's upgrade.
        Item booster = new Item(new Item.Properties()).setRegistryName("otheraddon", "booster");
        ISolarUpgradeModifier modifier = new ISolarUpgradeModifier() {
            @Override
            public double modifyGeneration(org.zeith.solarflux.api.ISolarPanelTile tile, double current, int count) {
                // With count 2, generation becomes current × 3: 40 × 3 = 120.
                return current * (1 + count);
            }

            @Override
            public double modifyCapacity(org.zeith.solarflux.api.ISolarPanelTile tile, double current, int count) {
                // Capacity becomes 100,000 × 3 = 300,000.
                return current * 3;
            }

            @Override
            public double modifyEnergyOutput(org.zeith.solarflux.api.ISolarPanelTile tile, double current, int count) {
                // Transfer becomes 400 × 1.5 = 600.
                return current * 1.5;
            }
        };
        SolarPanelTile panel = panel();
        SolarUpgradeApi.apply(booster, modifier, panel, 2);
        // A second apply with the same item replaces the first instead of stacking, so generation
        // stays 120, not 40 × 3 × 3 = 360.
        SolarUpgradeApi.apply(booster, modifier, panel, 2);
        assertEquals(120.0D, panel.generation().getValue());
        assertEquals(300_000L, panel.capacity().getValueL());
        assertEquals(600L, panel.transfer().getValueL());

        // Applying with count 0 leaves the earlier multipliers in place, so generation stays 120
        // rather than dropping to 40.
        SolarUpgradeApi.apply(booster, modifier, panel, 0);
        assertEquals(120.0D, panel.generation().getValue());
        // modifierId returns the same id for the same item and name each time, and different ids
        // for different items.
        assertEquals(SolarUpgradeApi.modifierId(booster, "generation"), SolarUpgradeApi.modifierId(booster, "generation"));
        assertNotEquals(SolarUpgradeApi.modifierId(booster, "generation"),
                SolarUpgradeApi.modifierId(SFTItems.CAPACITY_UPGRADE.get(), "generation"));
    }

    @Test
    void intensityAndBonusesClampNaNNegativeAndHugeValues() {
        // The minimum raises 0.2 to 0.5, and a NaN minimum leaves 0.7 unchanged.
        assertEquals(0.5F, SolarGenerationPipeline.minimumSunIntensity(0.2F, 0.5D));
        assertEquals(0.7F, SolarGenerationPipeline.minimumSunIntensity(0.7F, Double.NaN));
        // A negative or NaN addition leaves the intensity unchanged.
        assertEquals(1.0F, SolarGenerationPipeline.addSunIntensity(1.0F, -5.0D));
        assertEquals(0.5F, SolarGenerationPipeline.addSunIntensity(0.5F, Double.NaN));
        // Infinite intensity clamps to Float.MAX_VALUE, and negative intensity clamps to 0.
        assertEquals(Float.MAX_VALUE, SolarGenerationPipeline.sanitizeSunIntensity(Double.POSITIVE_INFINITY));
        assertEquals(0.0F, SolarGenerationPipeline.sanitizeSunIntensity(-1.0D));

        // The bonus is base × fraction, so 100 × 0.25 = 25; a NaN or negative fraction, or a
        // negative base, gives 0.
        assertEquals(25L, SolarGenerationPipeline.calculateGenerationBonus(100L, 0.25D));
        assertEquals(0L, SolarGenerationPipeline.calculateGenerationBonus(100L, Double.NaN));
        assertEquals(0L, SolarGenerationPipeline.calculateGenerationBonus(100L, -1.0D));
        assertEquals(0L, SolarGenerationPipeline.calculateGenerationBonus(-100L, 2.0D));
        // A product that would overflow a long saturates at Long.MAX_VALUE.
        assertEquals(Long.MAX_VALUE, SolarGenerationPipeline.calculateGenerationBonus(Long.MAX_VALUE, 2.0D));
    }

    @Test
    void multipliersNeverShrinkAndSaturate() {
        // 1 + 0.2 × min(30, 20) = 1 + 4 = 5, so the count is capped at 20.
        assertEquals(5.0D, SolarGenerationPipeline.linearMultiplier(0.2D, 30, 20));
        // A NaN step or a negative count yields 1, meaning no change.
        assertEquals(1.0D, SolarGenerationPipeline.linearMultiplier(Double.NaN, 5, 20));
        assertEquals(1.0D, SolarGenerationPipeline.linearMultiplier(0.2D, -3, 20));
        // The result is base raised to count: 2^3 = 8, while a base below 1 gives 1 rather than
        // shrinking.
        assertEquals(8.0D, SolarGenerationPipeline.exponentialMultiplier(2.0D, 3, 8));
        assertEquals(1.0D, SolarGenerationPipeline.exponentialMultiplier(0.5D, 3, 8));
        // Count 12 is capped at 8, giving 4^8 = 65,536.
        assertEquals(65_536.0D, SolarGenerationPipeline.exponentialMultiplier(4.0D, 12, 8));
        // A NaN factor yields 1.0, and Double.MAX_VALUE × 2 stays at Double.MAX_VALUE.
        assertEquals(1.0D, SolarGenerationPipeline.multiplyMultipliers(0.5D, Double.NaN));
        assertEquals(Double.MAX_VALUE, SolarGenerationPipeline.multiplyMultipliers(Double.MAX_VALUE, 2.0D));
    }

    @Test
    void panelFiguresStayWithinALongAndStoredEnergyWithinCapacity() {
        SolarPanelTile panel = panel();
        // 1e300 would overflow a long, so capacity saturates just under Long.MAX_VALUE, above 9 ×
        // 10^18.
        SolarGenerationPipeline.applyCapacityMultiplier(panel, 1.0E300D, UUID.randomUUID());
        assertTrue(panel.capacity().getValue() <= Long.MAX_VALUE);
        assertTrue(panel.capacity().getValueL() > 9_000_000_000_000_000_000L);

        // A NaN generation multiplier and a 0.1 transfer multiplier leave the values at 40 and
        // 400, since multipliers never shrink a figure.
        SolarGenerationPipeline.applyGenerationMultiplier(panel, Double.NaN, UUID.randomUUID());
        SolarGenerationPipeline.applyTransferMultiplier(panel, 0.1D, UUID.randomUUID());
        assertEquals(40.0D, panel.generation().getValue());
        assertEquals(400L, panel.transfer().getValueL());

        SolarPanelTile small = panel();
        // The panel starts 10 FE short of its 100,000 capacity.
        small.energy(99_990L);
        // Only 10 of the 50 fit, and the return value is the amount actually inserted.
        assertEquals(10L, SolarGenerationPipeline.insertGeneratedEnergy(small, 50L));
        assertEquals(100_000L, small.energy());
        // A full panel takes nothing, and a negative amount inserts nothing.
        assertEquals(0L, SolarGenerationPipeline.insertGeneratedEnergy(small, 50L));
        assertEquals(0L, SolarGenerationPipeline.insertGeneratedEnergy(small, -5L));
    }
}
