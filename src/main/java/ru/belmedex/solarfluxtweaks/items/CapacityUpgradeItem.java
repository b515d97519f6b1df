/*
 * Capacity upgrade, limited to 8 per panel. It multiplies the panel's capacity multiplier in the
 * FINAL pipeline stage.
 */
package ru.belmedex.solarfluxtweaks.items;

import org.zeith.solarflux.api.ISolarPanelTile;

import ru.belmedex.solarfluxtweaks.pipeline.SolarGenerationPipeline;

public final class CapacityUpgradeItem extends BasePanelUpgradeItem
{
	private static final int LIMIT = 8;

	public CapacityUpgradeItem()
	{
		super(LIMIT);
	}

	@Override
	public double modifyCapacity(ISolarPanelTile panel, double capacityMod, int upgradeCount)
	{
		// Base 4, the installed count and LIMIT go to the exponential helper, and its result is
		// multiplied into the incoming capacity multiplier.
		return SolarGenerationPipeline.multiplyMultipliers(
			capacityMod,
			SolarGenerationPipeline.exponentialMultiplier(4D, upgradeCount, LIMIT)
		);
	}

	@Override
	public SolarGenerationPipeline.Stage getPipelineStage()
	{
		return SolarGenerationPipeline.Stage.FINAL;
	}

}
