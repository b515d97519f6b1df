package ru.belmedex.solarfluxtweaks.api;

import org.zeith.solarflux.api.ISolarPanelTile;

import ru.belmedex.solarfluxtweaks.pipeline.SolarGenerationPipeline;

/**
 * Add-on contract for Solar Flux upgrades from other mods.
 *
 * All default methods return the incoming value unchanged, so an implementation may override only
 * the values it actually changes.
 */
public interface ISolarUpgradeModifier {
    /**
     * Stage defaults to FINAL, so a modifier that does not override this runs in the final stage.
     */
    default SolarGenerationPipeline.Stage getPipelineStage() {
        return SolarGenerationPipeline.Stage.FINAL;
    }

    /**
     * Every modify method is called with current 1.0 by SolarUpgradeApi.apply, so the result acts
     * as a multiplier.
     */
    default double modifyGeneration(ISolarPanelTile tile, double current, int upgradeCount) {
        return current;
    }

    default double modifyCapacity(ISolarPanelTile tile, double current, int upgradeCount) {
        return current;
    }

    default double modifyTickRate(ISolarPanelTile tile, double current, int upgradeCount) {
        return current;
    }

    default float modifySunIntensity(ISolarPanelTile tile, float current, int upgradeCount) {
        return current;
    }

    default double modifyEnergyOutput(ISolarPanelTile tile, double current, int upgradeCount) {
        return current;
    }

    /**
     * Called after all multipliers are applied, once per apply call.
     */
    default void afterUpgradeTick(ISolarPanelTile tile, int upgradeCount) {
    }
}
