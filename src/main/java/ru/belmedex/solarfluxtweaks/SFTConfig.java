/*
 * Holds the addon's settings as public static fields and fills them from a Forge configuration
 * file. Each field initializer is the default that load passes for its key, so a missing key is
 * created with that value and an existing key overwrites the field. Readers such as the solar tick
 * handler use the fields directly, so until load runs they see these defaults. Values are grouped
 * into named categories, and each key gets a range and a description in the file.
 */
package ru.belmedex.solarfluxtweaks;

import java.io.File;

import net.minecraftforge.common.config.Configuration;

public final class SFTConfig {
	private SFTConfig() {
	}

	/**
	 * Multipliers in this group are fractions of a panel's base generation that are added on top
	 * of it, not replacements: 0.5 on a base of 100 adds 50.
	 */
	public static double nightMultiplier = 0.5D;
	public static double indoorMultiplier = 0.25D;
	public static double natureLeafMultiplier = 0.8D;
	public static double netherMultiplier = 0.5D;
	public static double endMultiplier = 3.0D;

	public static double weatherRainBonus = 0.6D;
	public static double weatherThunderBonus = 0.45D;
	public static double biomeVeryHotDryBonus = 0.5D;
	public static double biomeHotDryBonus = 0.35D;
	public static double biomeDryBonus = 0.2D;
	public static double biomeWarmBonus = 0.1D;
	/**
	 * The tick handler divides the day count by this length and cycles through four bonuses. With
	 * 8, days 0 to 7 use spring, 8 to 15 summer, 16 to 23 autumn, 24 to 31 winter, and day 32
	 * starts over at spring.
	 */
	public static int seasonLengthDays = 8;
	public static double seasonSpringBonus = 0.10D;
	public static double seasonSummerBonus = 0.25D;
	public static double seasonAutumnBonus = 0.10D;
	public static double seasonWinterBonus = 0.0D;

	/**
	 * With the defaults, every 200th tick a 1 in 100 roll removes 5% of the panel's capacity from
	 * its stored energy, while the bonus adds 5 times the base generation.
	 */
	public static double overclockBonus = 5.0D;
	public static int overclockCheckTicks = 200;
	public static int overclockDrainChance = 100;
	public static double overclockDrainCapacityPart = 0.05D;

	/**
	 * Upgrades beyond these caps are ignored. The per-upgrade bonuses add within a tier, and the
	 * tiers multiply with each other.
	 */
	public static int maxEfficiencyI = 20;
	public static int maxEfficiencyII = 15;
	public static int maxEfficiencyIII = 10;
	public static double efficiencyIBonus = 0.20D;
	public static double efficiencyIIBonus = 0.40D;
	public static double efficiencyIIIBonus = 1.00D;

	public static int maxCapacityUpgrades = 8;
	public static double capacityMultiplierPerUpgrade = 4.0D;

	/**
	 * A radius of 4 gives a 9x9 square of 81 positions, which is why the panel cap defaults to 81.
	 */
	public static int arrayMaxRadius = 4;
	public static int arrayMaxPanels = 81;
	public static double arrayBonusPerNearbyPanel = 0.01D;

	/**
	 * The handler scans only on every Nth tick and multiplies the bonus by N, so the average
	 * output per tick stays the same.
	 */
	public static int solarTickInterval = 5;
	public static int combinerStatsInterval = 20;
	public static boolean combinerAutoPushEnergy = true;
	public static boolean combinerParticles = true;
	public static int combinerParticleInterval = 10;
	public static int combinerParticleCount = 3;

	public static void load(File file) {
		Configuration cfg = new Configuration(file);
		// The finally block saves even if a read throws, so keys that were already added still
		// reach the file.
		try {
			cfg.load();
			String gen = "generation";
			// getFloat clamps the stored value to the given range and returns a float. The default
			// goes through float and back to double, so 0.1 becomes about 0.10000000149 after
			// loading.
			nightMultiplier = cfg.getFloat("nightMultiplier", gen, (float) nightMultiplier, 0.0F, 100.0F,
					"Generation part added at night by Night Upgrade. 0.50 = 50% of panel base generation.");
			indoorMultiplier = cfg.getFloat("indoorMultiplier", gen, (float) indoorMultiplier, 0.0F, 100.0F,
					"Generation part added when panel cannot see sky and has Indoor Upgrade.");
			natureLeafMultiplier = cfg.getFloat("natureLeafMultiplier", gen, (float) natureLeafMultiplier, 0.0F, 100.0F,
					"Generation part added when only leaves block the sky and panel has Nature Light Filter.");
			netherMultiplier = cfg.getFloat("netherMultiplier", gen, (float) netherMultiplier, 0.0F, 100.0F,
					"Generation part added in Nether by Nether Upgrade.");
			endMultiplier = cfg.getFloat("endMultiplier", gen, (float) endMultiplier, 0.0F, 100.0F,
					"Generation part added in End by End Upgrade.");

			String weather = "weather";
			weatherRainBonus = cfg.getFloat("rainBonus", weather, (float) weatherRainBonus, 0.0F, 100.0F,
					"Generation part added during rain by Weather Stabilizer.");
			weatherThunderBonus = cfg.getFloat("thunderBonus", weather, (float) weatherThunderBonus, 0.0F, 100.0F,
					"Generation part added during thunder by Weather Stabilizer.");

			String biome = "biome";
			biomeVeryHotDryBonus = cfg.getFloat("veryHotDryBonus", biome, (float) biomeVeryHotDryBonus, 0.0F, 100.0F,
					"Bonus for very hot and dry biomes, like desert/mesa.");
			biomeHotDryBonus = cfg.getFloat("hotDryBonus", biome, (float) biomeHotDryBonus, 0.0F, 100.0F,
					"Bonus for hot and dry biomes.");
			biomeDryBonus = cfg.getFloat("dryBonus", biome, (float) biomeDryBonus, 0.0F, 100.0F,
					"Bonus for dry biomes.");
			biomeWarmBonus = cfg.getFloat("warmBonus", biome, (float) biomeWarmBonus, 0.0F, 100.0F,
					"Bonus for warm normal biomes.");

			String season = "season";
			// The lower bound of 1 keeps the handler's day division from dividing by zero; the
			// handler also applies max(1, ...) in case the field is set some other way.
			seasonLengthDays = cfg.getInt("seasonLengthDays", season, seasonLengthDays, 1, 100000,
					"Length of one pseudo-season in Minecraft days. This addon does not require Serene Seasons.");
			seasonSpringBonus = cfg.getFloat("springBonus", season, (float) seasonSpringBonus, 0.0F, 100.0F,
					"Spring bonus.");
			seasonSummerBonus = cfg.getFloat("summerBonus", season, (float) seasonSummerBonus, 0.0F, 100.0F,
					"Summer bonus.");
			seasonAutumnBonus = cfg.getFloat("autumnBonus", season, (float) seasonAutumnBonus, 0.0F, 100.0F,
					"Autumn bonus.");
			seasonWinterBonus = cfg.getFloat("winterBonus", season, (float) seasonWinterBonus, 0.0F, 100.0F,
					"Winter bonus.");

			String overclock = "overclock";
			// This range goes up to 1000 rather than 100 because the default 5.0 already means
			// +500%.
			overclockBonus = cfg.getFloat("bonus", overclock, (float) overclockBonus, 0.0F, 1000.0F,
					"Generation part added by Overclock Upgrade. 5.0 = +500%.");
			overclockCheckTicks = cfg.getInt("drainCheckTicks", overclock, overclockCheckTicks, 1, 72000,
					"How often the overclock drawback is checked. 20 ticks = 1 second.");
			overclockDrainChance = cfg.getInt("drainChance", overclock, overclockDrainChance, 1, 1000000,
					"1 in N chance to drain energy on each check. 100 = 1%.");
			// Capped at 1.0, so one drain can take at most the panel's full capacity.
			overclockDrainCapacityPart = cfg.getFloat("drainCapacityPart", overclock, (float) overclockDrainCapacityPart, 0.0F, 1.0F,
					"Part of panel capacity removed when overclock drawback triggers. 0.05 = 5%.");

			String efficiency = "efficiency";
			maxEfficiencyI = cfg.getInt("maxEfficiencyI", efficiency, maxEfficiencyI, 1, 64, "Maximum counted Efficiency I upgrades.");
			maxEfficiencyII = cfg.getInt("maxEfficiencyII", efficiency, maxEfficiencyII, 1, 64, "Maximum counted Efficiency II upgrades.");
			maxEfficiencyIII = cfg.getInt("maxEfficiencyIII", efficiency, maxEfficiencyIII, 1, 64, "Maximum counted Efficiency III upgrades.");
			efficiencyIBonus = cfg.getFloat("efficiencyIBonus", efficiency, (float) efficiencyIBonus, 0.0F, 100.0F, "Bonus per Efficiency I upgrade.");
			efficiencyIIBonus = cfg.getFloat("efficiencyIIBonus", efficiency, (float) efficiencyIIBonus, 0.0F, 100.0F, "Bonus per Efficiency II upgrade.");
			efficiencyIIIBonus = cfg.getFloat("efficiencyIIIBonus", efficiency, (float) efficiencyIIIBonus, 0.0F, 100.0F, "Bonus per Efficiency III upgrade.");

			String capacity = "capacity";
			maxCapacityUpgrades = cfg.getInt("maxCapacityUpgrades", capacity, maxCapacityUpgrades, 1, 64,
					"Maximum counted Capacity upgrades.");
			// The minimum of 1.0 keeps each upgrade from shrinking capacity.
			capacityMultiplierPerUpgrade = cfg.getFloat("multiplierPerUpgrade", capacity, (float) capacityMultiplierPerUpgrade, 1.0F, 1000.0F,
					"Capacity multiplier per one Capacity Upgrade. 4.0 means x4 per upgrade.");

			String array = "array";
			// The tick handler clamps this to 1..4 again, so the limit holds even if the field is
			// assigned without going through load.
			arrayMaxRadius = cfg.getInt("maxRadius", array, arrayMaxRadius, 1, 4,
					"Search radius around the panel for Array Upgrade. 4 means 9x9 maximum. Values above 4 are blocked to prevent huge solar fields from giving infinite bonuses.");
			arrayMaxPanels = cfg.getInt("maxPanels", array, arrayMaxPanels, 1, 81,
					"Maximum panels counted by Array Upgrade. 81 = full 9x9 field including the current panel.");
			arrayBonusPerNearbyPanel = cfg.getFloat("bonusPerNearbyPanel", array, (float) arrayBonusPerNearbyPanel, 0.0F, 100.0F,
					"Bonus per nearby solar panel counted by Array Upgrade. 0.01 = +1% for each neighbor. Full 9x9 gives +80% by default.");

			String performance = "performance";
			solarTickInterval = cfg.getInt("solarTickInterval", performance, solarTickInterval, 1, 20,
					"How often addon bonuses for normal Solar Flux panels are scanned. 1 = every tick, 20 = once per second. Bonus output is multiplied by this value to keep average RF/t stable.");
			combinerStatsInterval = cfg.getInt("combinerStatsInterval", performance, combinerStatsInterval, 1, 100,
					"How often Panel Combiner recalculates heavy cached stats. Inventory changes force instant recalculation.");
			combinerAutoPushEnergy = cfg.getBoolean("combinerAutoPushEnergy", performance, combinerAutoPushEnergy,
					"If true, Panel Combiner pushes energy to adjacent blocks by itself. Pipes can still extract energy normally.");
			String visual = "visual";
			combinerParticles = cfg.getBoolean("combinerParticles", visual, combinerParticles,
					"If true, Panel Combiner emits small energy particles while generating power.");
			combinerParticleInterval = cfg.getInt("combinerParticleInterval", visual, combinerParticleInterval, 1, 200,
					"Particle interval in ticks. Higher value = fewer particles.");
			combinerParticleCount = cfg.getInt("combinerParticleCount", visual, combinerParticleCount, 0, 32,
					"Particle count per emission.");
		} finally {
			// The file is written only when load added or altered something, so an unchanged file
			// is left as it is.
			if (cfg.hasChanged())
				cfg.save();
		}
	}
}
