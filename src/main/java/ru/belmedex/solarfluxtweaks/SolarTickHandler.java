/*
 * Adds extra energy to Solar Flux panels after world ticks that fall on the configured interval.
 * Each pass walks the world's tile entities. For every valid TileBaseSolar with positive base
 * generation, it sums bonus fractions from the panel's upgrades, the best nearby array controller
 * and overclock. It then multiplies that sum by the efficiency factor and the interval and stores
 * the result in the panel. All tuning is read from SFTConfig's static fields on each pass. The
 * only state written is each panel's energy and currentGeneration.
 */
package ru.belmedex.solarfluxtweaks;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.World;
import net.minecraft.world.biome.Biome;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

import tk.zeitheron.solarflux.block.tile.TileBaseSolar;

@Mod.EventBusSubscriber(modid = "solarfluxtweaks")
public final class SolarTickHandler {
	private SolarTickHandler() {
	}

	@SubscribeEvent
	public static void onWorldTick(TickEvent.WorldTickEvent event) {
		// Only the END phase passes, so each world tick is processed once.
		if (event.phase != TickEvent.Phase.END)
			return;
		World world = event.world;
		if (world == null || world.field_72995_K)
			return;

		// Указанные value пересчитываются через интервал, но итоговая отдача компенсируется,
		// чтобы RF/t в среднем оставался таким же, как при обычных сканированиях каждый тик.
		final int interval = Math.max(1, Math.min(20, SFTConfig.solarTickInterval));
		// With an interval of 5, a pass runs only when func_82737_E() is a multiple of 5. The
		// skipped ticks are made up for at the final multiplication by interval.
		if (world.func_82737_E() % interval != 0L)
			return;

		// The loop iterates over a copy, so changes to the world's list during the pass do not
		// disturb it.
		List<TileEntity> tiles = new ArrayList<TileEntity>(world.field_147482_g);
		for (TileEntity te : tiles) {
			if (!(te instanceof TileBaseSolar))
				continue;
			TileBaseSolar solar = (TileBaseSolar) te;
			if (solar.instance == null || !solar.instance.isValid())
				continue;

			// Every bonus is a fraction of baseGen. A panel with zero base generation skips all
			// work, including the array scan and the overclock drain.
			final long baseGen = solar.instance.gen;
			if (baseGen <= 0L)
				continue;

			final boolean canSeeSky = solar.doesSeeSky();
			final boolean isNight = isNight(world);
			double bonus = 0.0D;

			// The night and lunar bonuses need the same conditions and stack when both upgrades
			// are installed.
			if (has(solar, SolarFluxTweaks.NIGHT_UPGRADE) && canSeeSky && isNight) {
				bonus += baseGen * SFTConfig.nightMultiplier;
			}
			if (has(solar, SolarFluxTweaks.LUNAR_UPGRADE) && canSeeSky && isNight) {
				bonus += baseGen * getMoonMultiplier(world);
			}
			// Both indoor and nature require no sky view, and nature also needs daytime and only
			// leaves overhead. A panel under leaves with both upgrades gets both bonuses.
			if (has(solar, SolarFluxTweaks.INDOOR_UPGRADE) && !canSeeSky) {
				bonus += baseGen * SFTConfig.indoorMultiplier;
			}
			if (has(solar, SolarFluxTweaks.NATURE_UPGRADE) && !canSeeSky && !isNight && onlyLeavesBlockSky(world, solar.func_174877_v())) {
				bonus += baseGen * SFTConfig.natureLeafMultiplier;
			}
			if (has(solar, SolarFluxTweaks.WEATHER_UPGRADE) && canSeeSky && !isNight && (world.func_72896_J() || world.func_72911_I())) {
				// When func_72911_I() is true, the thunder value is used instead of the rain
				// value, not added to it.
				bonus += baseGen * (world.func_72911_I() ? SFTConfig.weatherThunderBonus : SFTConfig.weatherRainBonus);
			}
			if (has(solar, SolarFluxTweaks.BIOME_UPGRADE) && canSeeSky && !isNight) {
				bonus += baseGen * getBiomeBonus(world, solar.func_174877_v());
			}
			if (has(solar, SolarFluxTweaks.SEASONAL_UPGRADE) && canSeeSky && !isNight) {
				bonus += baseGen * getSeasonBonus(world);
			}
			if (has(solar, SolarFluxTweaks.NETHER_UPGRADE) && world.field_73011_w.getDimension() == -1) {
				bonus += baseGen * SFTConfig.netherMultiplier;
			}
			if (has(solar, SolarFluxTweaks.END_UPGRADE) && world.field_73011_w.getDimension() == 1) {
				bonus += baseGen * SFTConfig.endMultiplier;
			}
			// The array bonus applies even if this panel has no Array Upgrade. It comes from any
			// controller within the radius, including the panel itself.
			double arrayBonus = getArrayBonusForPanel(world, solar.func_174877_v());
			if (arrayBonus > 0.0D) {
				bonus += baseGen * arrayBonus;
			}

			if (has(solar, SolarFluxTweaks.OVERCLOCK_UPGRADE)) {
				bonus += baseGen * SFTConfig.overclockBonus;
				// This method only runs on interval ticks, so the check fires on ticks that are
				// multiples of both values. For example, 200 and 5 still give every 200th tick.
				if (world.func_82737_E() % Math.max(1, SFTConfig.overclockCheckTicks) == 0L) {
					if (world.field_73012_v.nextInt(Math.max(1, SFTConfig.overclockDrainChance)) == 0 && solar.energy > 0L) {
						// With a capacity of 100000 and a part of 0.05, one trigger removes 5000.
						// The loss is at least 1 and never pushes energy below 0.
						solar.energy = Math.max(0L, solar.energy - Math.max(1L, (long) (solar.capacity.getValueL() * SFTConfig.overclockDrainCapacityPart)));
					}
				}
			}

			if (bonus <= 0.0D)
				continue;

			bonus *= getCustomEfficiencyMultiplier(solar);
			// For example, base 100 with the night upgrade gives a bonus of 50, and an interval of
			// 5 then adds floor(250) = 250. Any positive bonus adds at least 1.
			addEnergy(solar, Math.max(1L, MathHelper.func_76128_c(bonus * interval)));
		}
	}

	private static boolean has(TileBaseSolar solar, Item item) {
		return item != null && solar.getUpgrades(item) > 0;
	}

	private static void addEnergy(TileBaseSolar solar, long add) {
		// If the capacity reads zero or less, the panel instance's cap is used instead. The amount
		// is then cut to the free space, so a full panel gains nothing and is not marked.
		long capacity = solar.capacity.getValueL();
		if (capacity <= 0L)
			capacity = solar.instance.cap;
		long accepted = Math.min(add, Math.max(0L, capacity - solar.energy));
		if (accepted <= 0L)
			return;
		solar.energy += accepted;
		solar.currentGeneration += accepted;
		solar.func_70296_d();
	}

	private static boolean isNight(World world) {
		long time = world.func_72820_D() % 24000L;
		// Both bounds are inclusive within each 24000-long cycle of func_72820_D().
		return time >= 12542L && time <= 23458L;
	}

	private static double getMoonMultiplier(World world) {
		int phase = world.func_72853_d();
		double[] values = new double[] { 1.0D, 0.80D, 0.55D, 0.30D, 0.10D, 0.30D, 0.55D, 0.80D };
		// A phase outside 0..7 falls back to 0.5.
		if (phase >= 0 && phase < values.length)
			return values[phase];
		return 0.50D;
	}

	private static double getBiomeBonus(World world, BlockPos pos) {
		Biome biome = world.func_180494_b(pos);
		float temp = biome.func_180626_a(pos);
		float rain = biome.func_76727_i();

		// The checks run in order and the first match wins. temp 2.0 with rain 0.0 gets the
		// very-hot-dry bonus. temp 0.8 with rain 0.25 fails the first two checks and gets the dry
		// bonus.
		if (temp >= 1.50F && rain <= 0.20F)
			return SFTConfig.biomeVeryHotDryBonus;
		if (temp >= 0.90F && rain <= 0.40F)
			return SFTConfig.biomeHotDryBonus;
		if (rain <= 0.30F)
			return SFTConfig.biomeDryBonus;
		if (temp >= 0.70F)
			return SFTConfig.biomeWarmBonus;
		return 0.0D;
	}

	private static double getSeasonBonus(World world) {
		long day = world.func_72820_D() / 24000L;
		// The season index is (day / length) % 4, so case 3 and anything else read as winter.
		int season = (int) ((day / Math.max(1, SFTConfig.seasonLengthDays)) % 4L);
		switch (season) {
			case 0:
				return SFTConfig.seasonSpringBonus;
			case 1:
				return SFTConfig.seasonSummerBonus;
			case 2:
				return SFTConfig.seasonAutumnBonus;
			default:
				return SFTConfig.seasonWinterBonus;
		}
	}

	/**
	 * Walks the column above the panel up to func_72940_L(), exclusive. Blocks matching the
	 * skipped block or materials are passed over. Leaves set the flag, and any other block returns
	 * false at once. The result is true only if at least one leaf was found and nothing else
	 * blocks the column.
	 */
	private static boolean onlyLeavesBlockSky(World world, BlockPos panelPos) {
		BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(panelPos.func_177958_n(), panelPos.func_177956_o() + 1, panelPos.func_177952_p());
		boolean foundLeaves = false;
		int top = world.func_72940_L();
		for (int y = panelPos.func_177956_o() + 1; y < top; y++) {
			pos.func_181079_c(panelPos.func_177958_n(), y, panelPos.func_177952_p());
			Block block = world.func_180495_p(pos).func_177230_c();
			Material material = world.func_180495_p(pos).func_185904_a();
			if (block == Blocks.field_150350_a || material == Material.field_151579_a || material == Material.field_151585_k
					|| material == Material.field_151582_l || material == Material.field_151597_y)
				continue;
			if (material == Material.field_151584_j || block.isLeaves(world.func_180495_p(pos), world, pos)) {
				foundLeaves = true;
				continue;
			}
			return false;
		}
		return foundLeaves;
	}

	// Keeps Array Upgrade useful but prevents infinitely large solar fields from getting overpowered.
	private static double getArrayBonusForPanel(World world, BlockPos panelPos) {
		final int radius = Math.max(1, Math.min(4, SFTConfig.arrayMaxRadius));
		double bestBonus = 0.0D;
		for (int dx = -radius; dx <= radius; dx++) {
			for (int dz = -radius; dz <= radius; dz++) {
				BlockPos controllerPos = panelPos.func_177982_a(dx, 0, dz);
				TileEntity tile = world.func_175625_s(controllerPos);
				if (!(tile instanceof TileBaseSolar))
					continue;
				TileBaseSolar controller = (TileBaseSolar) tile;
				if (!has(controller, SolarFluxTweaks.ARRAY_UPGRADE))
					continue;
				bestBonus = Math.max(bestBonus, getArrayBonus(world, controllerPos));
			}
		}
		return bestBonus;
	}

	/**
	 * Counts solar tiles in the square around the center, including the center, up to maxPanels,
	 * then subtracts one for the center. A full 9x9 square counts 81, giving 80 neighbours, and 80
	 * * 0.01 gives 0.8.
	 */
	private static double getArrayBonus(World world, BlockPos center) {
		final int radius = Math.max(1, Math.min(4, SFTConfig.arrayMaxRadius));
		final int maxPanels = Math.max(1, Math.min(81, SFTConfig.arrayMaxPanels));
		int count = 0;
		for (int dx = -radius; dx <= radius; dx++) {
			for (int dz = -radius; dz <= radius; dz++) {
				BlockPos pos = center.func_177982_a(dx, 0, dz);
				TileEntity te = world.func_175625_s(pos);
				if (te instanceof TileBaseSolar) {
					count++;
					if (count >= maxPanels) {
						// Setting dx past the radius makes the outer loop end as well after the
						// break.
						dx = radius + 1;
						break;
					}
				}
			}
		}
		int nearbyPanels = Math.max(0, count - 1);
		return nearbyPanels * SFTConfig.arrayBonusPerNearbyPanel;
	}

	private static double getCustomEfficiencyMultiplier(TileBaseSolar solar) {
		double mul = 1.0D;
		int eff20 = Math.min(Math.max(0, solar.getUpgrades(SolarFluxTweaks.EFFICIENCY_20)), SFTConfig.maxEfficiencyI);
		int eff40 = Math.min(Math.max(0, solar.getUpgrades(SolarFluxTweaks.EFFICIENCY_40)), SFTConfig.maxEfficiencyII);
		int eff100 = Math.min(Math.max(0, solar.getUpgrades(SolarFluxTweaks.EFFICIENCY_100)), SFTConfig.maxEfficiencyIII);
		if (eff20 > 0)
			mul *= 1.0D + SFTConfig.efficiencyIBonus * eff20;
		if (eff40 > 0)
			mul *= 1.0D + SFTConfig.efficiencyIIBonus * eff40;
		if (eff100 > 0)
			mul *= 1.0D + SFTConfig.efficiencyIIIBonus * eff100;
		return mul;
	}
}
