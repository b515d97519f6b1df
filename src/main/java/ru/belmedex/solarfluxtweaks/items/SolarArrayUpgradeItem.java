/*
 * Panel upgrade that, on the server after each upgrade tick, raises the generation of solar panels
 * around its controller. It counts panels in a flat square centred on the controller, turns the
 * number of neighbours into a multiplier, and inserts extra energy into each panel in that square.
 * A per-world, per-tick record of the bonus already given to each position stops several
 * controllers from stacking on one panel, so each panel gets only the largest single bonus in a
 * tick.
 */
package ru.belmedex.solarfluxtweaks.items;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.annotation.Nullable;

import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.World;

import org.zeith.solarflux.api.ISolarPanelTile;

import ru.belmedex.solarfluxtweaks.config.SFTConfig;
import ru.belmedex.solarfluxtweaks.pipeline.SolarGenerationPipeline;

public final class SolarArrayUpgradeItem extends BasePanelUpgradeItem
{
	/**
	 * Weak keys let a world's record be dropped once the world is no longer referenced; access is
	 * synchronized in getTickBonuses because WeakHashMap is not thread-safe.
	 */
	private static final Map<World, TickBonuses> APPLIED_BONUSES = new WeakHashMap<>();

	public SolarArrayUpgradeItem()
	{
		super(1);
	}

	@Override
	public void func_77624_a(ItemStack stack, @Nullable World world, List<ITextComponent> tooltip, ITooltipFlag flag)
	{
		super.func_77624_a(stack, world, tooltip, flag);
		tooltip.add(new TranslationTextComponent("tooltip.solarfluxtweaks.array_upgrade.details"));
	}

	@Override
	public SolarGenerationPipeline.Stage getPipelineStage()
	{
		return SolarGenerationPipeline.Stage.ARRAY;
	}

	@Override
	public void afterUpgradeTick(ISolarPanelTile controller, int count)
	{
		// Nothing happens without at least one installed upgrade; more than one does not scale the
		// bonus.
		if(count <= 0)
		{
			return;
		}
		World world = controller.level();
		if(world == null || world.field_72995_K)
		{
			return;
		}
		// Config values are clamped: the radius to 1..4, so the square is at most 9 by 9, and the
		// panel cap to 1..81, the full square. A bonus per panel of zero or less turns the upgrade
		// off.
		int radius = Math.max(1, Math.min(4, SFTConfig.ARRAY_MAX_RADIUS.get()));
		int maxPanels = Math.max(1, Math.min(9 * 9, SFTConfig.ARRAY_MAX_PANELS.get()));
		double bonusPerPanel = Math.max(0.0D, SFTConfig.ARRAY_BONUS_PER_NEARBY_PANEL.get());
		if(bonusPerPanel <= 0.0D)
		{
			return;
		}
		BlockPos center = controller.pos();
		int panelCount = countPanels(world, center, radius, maxPanels);
		// Subtracts one so the controller's own panel at the centre is not counted as its
		// neighbour; for example, 5 panels found at 0.05 each gives 4 × 0.05 = 0.2.
		int nearbyPanels = Math.max(0, panelCount - 1);
		if(nearbyPanels <= 0)
		{
			return;
		}
		double bonusMultiplier = nearbyPanels * bonusPerPanel;
		TickBonuses tickBonuses = getTickBonuses(world);
		// The bonus loop scans the whole square, controller included, and is not cut short by the
		// panel cap used when counting.
		for(int dx = -radius; dx <= radius; dx++)
		{
			for(int dz = -radius; dz <= radius; dz++)
			{
				BlockPos targetPos = center.func_177982_a(dx, 0, dz);
				TileEntity tile = world.func_175625_s(targetPos);
				if(!(tile instanceof ISolarPanelTile))
				{
					continue;
				}
				ISolarPanelTile target = (ISolarPanelTile) tile;
				// The bonus comes from each target's own generation, so it differs from panel to
				// panel.
				long desiredBonus = SolarGenerationPipeline.calculateGenerationBonus(target.getGeneration(), bonusMultiplier);
				if(desiredBonus <= 0L)
				{
					continue;
				}
				// Several controllers may cover the same panel; only top up to the largest bonus this tick
				long key = targetPos.func_218275_a();
				long alreadyApplied = tickBonuses.energyByPosition.getOrDefault(key, 0L);
				if(desiredBonus > alreadyApplied)
				{
					// Only the difference is inserted: if controller A wants 100, it inserts 100,
					// and then B wanting 150 adds 50, for 150 in total; if B runs first, A adds
					// nothing.
					long delta = desiredBonus - alreadyApplied;
					SolarGenerationPipeline.insertGeneratedEnergy(target, delta);
					tickBonuses.energyByPosition.put(key, desiredBonus);
				}
			}
		}
	}

	/**
	 * Counts panel tiles on the controller's own layer and stops once maxPanels is reached, so the
	 * result never exceeds the cap.
	 */
	private static int countPanels(World world, BlockPos center, int radius, int maxPanels)
	{
		int count = 0;
		for(int dx = -radius; dx <= radius; dx++)
		{
			for(int dz = -radius; dz <= radius; dz++)
			{
				TileEntity tile = world.func_175625_s(center.func_177982_a(dx, 0, dz));
				if(!(tile instanceof ISolarPanelTile))
				{
					continue;
				}
				count++;
				if(count >= maxPanels)
				{
					return count;
				}
			}
		}
		return count;
	}

	// Returns the bonus record for the current game tick, starting a fresh one when the tick changes
	private static TickBonuses getTickBonuses(World world)
	{
		// The record is tied to the game time, so when the tick changes a new record replaces the
		// old one and the previous tick's entries are dropped together.
		long gameTime = world.func_82737_E();
		synchronized(APPLIED_BONUSES)
		{
			TickBonuses bonuses = APPLIED_BONUSES.get(world);
			if(bonuses == null || bonuses.gameTime != gameTime)
			{
				bonuses = new TickBonuses(gameTime);
				APPLIED_BONUSES.put(world, bonuses);
			}
			return bonuses;
		}
	}

	/**
	 * Bonus totals for one world and one tick, keyed by packed block position.
	 */
	private static final class TickBonuses
	{
		private final long gameTime;
		private final Map<Long, Long> energyByPosition = new HashMap<>();

		private TickBonuses(long gameTime)
		{
			this.gameTime = gameTime;
		}
	}
}
