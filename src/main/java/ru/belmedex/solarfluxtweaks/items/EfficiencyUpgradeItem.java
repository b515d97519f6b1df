/*
 * Tiered efficiency upgrade. It multiplies the generation multiplier in the EFFICIENCY stage by a
 * linear bonus per installed copy, up to its limit. Installing it, and keeping it installed, both
 * fail when the upgrade inventory holds any other efficiency tier.
 */
package ru.belmedex.solarfluxtweaks.items;

import net.minecraft.item.ItemStack;

import org.zeith.hammerlib.api.inv.SimpleInventory;
import org.zeith.solarflux.api.ISolarPanelTile;

import ru.belmedex.solarfluxtweaks.pipeline.SolarGenerationPipeline;

public final class EfficiencyUpgradeItem extends BasePanelUpgradeItem
{
	private final double bonusPerUpgrade;
	private final int limit;

	public EfficiencyUpgradeItem(double bonusPerUpgrade, int limit)
	{
		super(limit);
		this.bonusPerUpgrade = Math.max(0D, bonusPerUpgrade);
		// Same floor as the base class, so the limit passed to the multiplier matches the install
		// cap.
		this.limit = Math.max(1, limit);
	}

	@Override
	public double modifyGeneration(ISolarPanelTile panel, double genMod, int upgradeCount)
	{
		// The per-upgrade bonus, count and limit go to the linear helper, and its result is
		// multiplied into the incoming generation multiplier.
		return SolarGenerationPipeline.multiplyMultipliers(
			genMod,
			SolarGenerationPipeline.linearMultiplier(bonusPerUpgrade, upgradeCount, limit)
		);
	}

	@Override
	public SolarGenerationPipeline.Stage getPipelineStage()
	{
		return SolarGenerationPipeline.Stage.EFFICIENCY;
	}

	@Override
	public boolean canInstall(ISolarPanelTile panel, ItemStack item, SimpleInventory upgradesInventory)
	{
		// The tier check runs first, so the base install rules are consulted only when no other
		// tier is present.
		return !containsOtherEfficiencyTier(upgradesInventory) && super.canInstall(panel, item, upgradesInventory);
	}

	@Override
	public boolean canStayInPanel(ISolarPanelTile panel, ItemStack item, SimpleInventory upgradesInventory)
	{
		// The same check is applied while the upgrade stays in the panel, not only when it is
		// inserted.
		return !containsOtherEfficiencyTier(upgradesInventory) && super.canStayInPanel(panel, item, upgradesInventory);
	}

	// Only one efficiency tier may be installed in a panel at a time
	private boolean containsOtherEfficiencyTier(SimpleInventory upgradesInventory)
	{
		for(ItemStack stack : upgradesInventory)
			if(!stack.func_190926_b() && stack.func_77973_b() instanceof EfficiencyUpgradeItem && stack.func_77973_b() != this)
				return true;
		return false;
	}
}
