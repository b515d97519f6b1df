/*
 * Applies an add-on modifier to a panel. Each of the modifier's hooks is asked for a factor
 * starting from 1.0, and the results are handed to SolarGenerationPipeline under stable per-item
 * IDs.
 */
package ru.belmedex.solarfluxtweaks.api;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;

import org.zeith.solarflux.api.ISolarPanelTile;

import ru.belmedex.solarfluxtweaks.pipeline.SolarGenerationPipeline;

/**
 * Compact facade for add-ons.
 */
public final class SolarUpgradeApi {
    private SolarUpgradeApi() {
    }

    public static void apply(Item item, ISolarUpgradeModifier modifier, ISolarPanelTile tile, int upgradeCount) {
        if (item == null || modifier == null || tile == null || upgradeCount <= 0) {
            return;
        }

        // Each hook receives 1.0, so whatever it returns is used as a multiplier. The tick-rate
        // factor is folded into the generation factor rather than applied on its own.
        double baseGeneration = modifier.modifyGeneration(tile, 1.0D, upgradeCount);
        double tick = modifier.modifyTickRate(tile, 1.0D, upgradeCount);
        baseGeneration = SolarGenerationPipeline.multiplyMultipliers(baseGeneration, tick);

        SolarGenerationPipeline.applyGenerationMultiplier(tile, baseGeneration, modifierId(item, "generation"));
        double capacity = modifier.modifyCapacity(tile, 1.0D, upgradeCount);
        SolarGenerationPipeline.applyCapacityMultiplier(tile, capacity, modifierId(item, "capacity"));
        double output = modifier.modifyEnergyOutput(tile, 1.0D, upgradeCount);
        SolarGenerationPipeline.applyTransferMultiplier(tile, output, modifierId(item, "output"));
        modifier.afterUpgradeTick(tile, upgradeCount);
    }

    public static float applySunIntensity(ISolarUpgradeModifier modifier, ISolarPanelTile tile, float current, int upgradeCount) {
        if (modifier == null || tile == null || upgradeCount <= 0) {
            return current;
        }

        return SolarGenerationPipeline.sanitizeSunIntensity(modifier.modifySunIntensity(tile, current, upgradeCount));
    }

    /**
     * Name-based UUIDs are deterministic: an item named mod:foo with suffix "generation" always
     * maps the key "mod:foo:generation" to the same UUID. Without a registry name the class name
     * is used instead, so unnamed items of one class share IDs.
     */
    public static UUID modifierId(Item item, String suffix) {
        ResourceLocation id = item.getRegistryName();
        String key = (id != null ? id.toString() : item.getClass().getName()) + ':' + suffix;
        return UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8));
    }
}
