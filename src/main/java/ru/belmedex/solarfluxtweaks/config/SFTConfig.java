/*
 * Builds the common Forge config spec with one static block that runs a single builder through
 * nested sections, ending with COMMON_SPEC. The sections cover the lunar, weather, biome,
 * seasonal, nature, overclock and array upgrades, the advanced energy pipe, the Solar Panel
 * Combiner and the Quantum Battery. Each public final field is bound to one ranged entry. Each
 * push opens a section and its matching pop closes it, so keys are scoped by section and the same
 * key, such as bufferCapacity or transferPerTick, can repeat in different sections. The fields
 * only describe entries; their current values are read through get() after Forge has loaded the
 * config.
 */
package ru.belmedex.solarfluxtweaks.config;

import net.minecraftforge.common.ForgeConfigSpec;

import ru.belmedex.solarfluxtweaks.api.energy.SafeLongMath;

public final class SFTConfig {
    public static final ForgeConfigSpec COMMON_SPEC;

    /**
     * Lunar upgrade doubles, one per moon phase group, each bounded 0.0 to 100.0; the defaults
     * fall from 1.0 at full moon to 0.10 at new moon.
     */
    public static final ForgeConfigSpec.DoubleValue LUNAR_FULL;
    public static final ForgeConfigSpec.DoubleValue LUNAR_GIBBOUS;
    public static final ForgeConfigSpec.DoubleValue LUNAR_QUARTER;
    public static final ForgeConfigSpec.DoubleValue LUNAR_CRESCENT;
    public static final ForgeConfigSpec.DoubleValue LUNAR_NEW;

    /**
     * The weather, biome, season and nature doubles below share the 0.0 to 100.0 range of the
     * lunar values; SEASON_LENGTH_DAYS is the only int in that group.
     */
    public static final ForgeConfigSpec.DoubleValue WEATHER_RAIN;
    public static final ForgeConfigSpec.DoubleValue WEATHER_THUNDER;

    public static final ForgeConfigSpec.DoubleValue BIOME_VERY_HOT_DRY;
    public static final ForgeConfigSpec.DoubleValue BIOME_HOT_DRY;
    public static final ForgeConfigSpec.DoubleValue BIOME_DRY;
    public static final ForgeConfigSpec.DoubleValue BIOME_WARM;

    public static final ForgeConfigSpec.IntValue SEASON_LENGTH_DAYS;
    public static final ForgeConfigSpec.DoubleValue SEASON_SPRING;
    public static final ForgeConfigSpec.DoubleValue SEASON_SUMMER;
    public static final ForgeConfigSpec.DoubleValue SEASON_AUTUMN;
    public static final ForgeConfigSpec.DoubleValue SEASON_WINTER;

    public static final ForgeConfigSpec.DoubleValue NATURE_LEAF_INTENSITY;

    /**
     * Overclock upgrade entries: two multipliers with a floor of 1.0, plus the period, odds and
     * capacity fraction of its drain roll.
     */
    public static final ForgeConfigSpec.DoubleValue OVERCLOCK_GENERATION_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue OVERCLOCK_TRANSFER_MULTIPLIER;
    public static final ForgeConfigSpec.IntValue OVERCLOCK_DRAIN_CHECK_TICKS;
    public static final ForgeConfigSpec.IntValue OVERCLOCK_DRAIN_CHANCE;
    public static final ForgeConfigSpec.DoubleValue OVERCLOCK_DRAIN_CAPACITY_PART;

    /**
     * Radius and panel cap are tied: a radius of 4 spans 2 × 4 + 1 = 9 blocks per side, and 9 × 9
     * = 81 is the largest maxPanels allows.
     */
    public static final ForgeConfigSpec.IntValue ARRAY_MAX_RADIUS;
    public static final ForgeConfigSpec.IntValue ARRAY_MAX_PANELS;
    public static final ForgeConfigSpec.DoubleValue ARRAY_BONUS_PER_NEARBY_PANEL;

    /**
     * The two long pipe limits share the upper bound SafeLongMath.SAFE_MAX_ENERGY with the
     * combiner's buffer and transfer entries.
     */
    public static final ForgeConfigSpec.LongValue PIPE_BUFFER_CAPACITY;
    public static final ForgeConfigSpec.LongValue PIPE_TRANSFER_PER_TICK;
    public static final ForgeConfigSpec.IntValue PIPE_FORGE_OPERATIONS_PER_TICK;
    public static final ForgeConfigSpec.IntValue PIPE_NETWORK_MAX_NODES;
    public static final ForgeConfigSpec.IntValue PIPE_ENDPOINT_REFRESH_TICKS;

    /**
     * The combiner mixes long multipliers and capacities with int percentages; the percent entries
     * are capped at 1,000,000, well inside int range.
     */
    public static final ForgeConfigSpec.LongValue COMBINER_BASE_GENERATION_MULTIPLIER;
    public static final ForgeConfigSpec.LongValue COMBINER_BUFFER_CAPACITY;
    public static final ForgeConfigSpec.LongValue COMBINER_TRANSFER_PER_TICK;
    public static final ForgeConfigSpec.IntValue COMBINER_FORGE_OPERATIONS_PER_TICK;
    public static final ForgeConfigSpec.LongValue COMBINER_ETERNAL_SUN_2_BONUS;
    public static final ForgeConfigSpec.LongValue COMBINER_ETERNAL_SUN_3_BONUS;
    public static final ForgeConfigSpec.LongValue COMBINER_ETERNAL_SUN_4_BONUS;
    public static final ForgeConfigSpec.LongValue COMBINER_ETERNAL_SUN_5_BONUS;

    public static final ForgeConfigSpec.IntValue COMBINER_ATMOSPHERIC_1_RAIN_BONUS_PERCENT;
    public static final ForgeConfigSpec.IntValue COMBINER_ATMOSPHERIC_1_THUNDER_BONUS_PERCENT;
    public static final ForgeConfigSpec.IntValue COMBINER_ATMOSPHERIC_2_RAIN_BONUS_PERCENT;
    public static final ForgeConfigSpec.IntValue COMBINER_ATMOSPHERIC_2_THUNDER_BONUS_PERCENT;
    public static final ForgeConfigSpec.IntValue COMBINER_BIOME_VERY_HOT_DRY_BONUS_PERCENT;
    public static final ForgeConfigSpec.IntValue COMBINER_BIOME_HOT_DRY_BONUS_PERCENT;
    public static final ForgeConfigSpec.IntValue COMBINER_BIOME_DRY_BONUS_PERCENT;
    public static final ForgeConfigSpec.IntValue COMBINER_BIOME_WARM_BONUS_PERCENT;
    public static final ForgeConfigSpec.IntValue COMBINER_SEASON_LENGTH_DAYS;
    public static final ForgeConfigSpec.IntValue COMBINER_SEASON_SPRING_BONUS_PERCENT;
    public static final ForgeConfigSpec.IntValue COMBINER_SEASON_SUMMER_BONUS_PERCENT;
    public static final ForgeConfigSpec.IntValue COMBINER_SEASON_AUTUMN_BONUS_PERCENT;
    public static final ForgeConfigSpec.IntValue COMBINER_SEASON_WINTER_BONUS_PERCENT;

    /**
     * Seven efficiency tiers are int percent bonuses, while the six overclock tiers are long
     * multipliers with a minimum of 1.
     */
    public static final ForgeConfigSpec.IntValue COMBINER_EFFICIENCY_MATRIX_1_BONUS_PERCENT;
    public static final ForgeConfigSpec.IntValue COMBINER_EFFICIENCY_MATRIX_2_BONUS_PERCENT;
    public static final ForgeConfigSpec.IntValue COMBINER_EFFICIENCY_MATRIX_3_BONUS_PERCENT;
    public static final ForgeConfigSpec.IntValue COMBINER_EFFICIENCY_MATRIX_4_BONUS_PERCENT;
    public static final ForgeConfigSpec.IntValue COMBINER_EFFICIENCY_MATRIX_5_BONUS_PERCENT;
    public static final ForgeConfigSpec.IntValue COMBINER_EFFICIENCY_MATRIX_6_BONUS_PERCENT;
    public static final ForgeConfigSpec.IntValue COMBINER_EFFICIENCY_MATRIX_7_BONUS_PERCENT;
    public static final ForgeConfigSpec.LongValue COMBINER_OVERCLOCK_MATRIX_1_MULTIPLIER;
    public static final ForgeConfigSpec.LongValue COMBINER_OVERCLOCK_MATRIX_2_MULTIPLIER;
    public static final ForgeConfigSpec.LongValue COMBINER_OVERCLOCK_MATRIX_3_MULTIPLIER;
    public static final ForgeConfigSpec.LongValue COMBINER_OVERCLOCK_MATRIX_4_MULTIPLIER;
    public static final ForgeConfigSpec.LongValue COMBINER_OVERCLOCK_MATRIX_5_MULTIPLIER;
    public static final ForgeConfigSpec.LongValue COMBINER_OVERCLOCK_MATRIX_6_MULTIPLIER;
    /**
     * Unlike the pipe and combiner entries, both battery entries are bounded by Long.MAX_VALUE
     * rather than SafeLongMath.SAFE_MAX_ENERGY.
     */
    public static final ForgeConfigSpec.LongValue QUANTUM_BATTERY_CAPACITY;
    public static final ForgeConfigSpec.LongValue QUANTUM_BATTERY_TRANSFER_PER_TICK;

    static {
        // Every define call must run on this one builder before build() at the end. Each push
        // needs its pop, or the next section would nest inside the previous one.
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();

        b.push("lunar_upgrade");
        // Each define fixes a default and an inclusive range, and values outside the range fail
        // Forge's validation of the loaded file; the phase values need not be ordered against one
        // another.
        LUNAR_FULL = b.defineInRange("fullMoonIntensity", 1.0D, 0.0D, 100.0D);
        LUNAR_GIBBOUS = b.defineInRange("gibbousMoonIntensity", 0.8D, 0.0D, 100.0D);
        LUNAR_QUARTER = b.defineInRange("quarterMoonIntensity", 0.55D, 0.0D, 100.0D);
        LUNAR_CRESCENT = b.defineInRange("crescentMoonIntensity", 0.30D, 0.0D, 100.0D);
        LUNAR_NEW = b.defineInRange("newMoonIntensity", 0.10D, 0.0D, 100.0D);
        b.pop();

        b.push("weather_upgrade");
        WEATHER_RAIN = b.defineInRange("rainBonus", 0.60D, 0.0D, 100.0D);
        WEATHER_THUNDER = b.defineInRange("thunderBonus", 0.45D, 0.0D, 100.0D);
        b.pop();

        b.push("biome_upgrade");
        BIOME_VERY_HOT_DRY = b.defineInRange("veryHotDryBonus", 0.50D, 0.0D, 100.0D);
        BIOME_HOT_DRY = b.defineInRange("hotDryBonus", 0.35D, 0.0D, 100.0D);
        BIOME_DRY = b.defineInRange("dryBonus", 0.20D, 0.0D, 100.0D);
        BIOME_WARM = b.defineInRange("warmBonus", 0.10D, 0.0D, 100.0D);
        b.pop();

        b.push("seasonal_upgrade");
        // Measured in Minecraft days with a minimum of 1; the combiner has its own separate length
        // entry further down, with the same default and range.
        SEASON_LENGTH_DAYS = b.defineInRange("seasonLengthDays", 8, 1, 100_000);
        SEASON_SPRING = b.defineInRange("springBonus", 0.10D, 0.0D, 100.0D);
        SEASON_SUMMER = b.defineInRange("summerBonus", 0.25D, 0.0D, 100.0D);
        SEASON_AUTUMN = b.defineInRange("autumnBonus", 0.10D, 0.0D, 100.0D);
        SEASON_WINTER = b.defineInRange("winterBonus", 0.0D, 0.0D, 100.0D);
        b.pop();

        b.push("nature_upgrade");
        NATURE_LEAF_INTENSITY = b.defineInRange("leafIntensity", 0.80D, 0.0D, 100.0D);
        b.pop();

        b.push("overclock_upgrade");
        // The value is the total multiplier, so the bonus is the value minus one: 6.0 gives 6.0 −
        // 1 = 5 extra times base, the +500% in the comment. The 1.0 floor keeps the entry at or
        // above unboosted output.
        OVERCLOCK_GENERATION_MULTIPLIER = b
                .comment("Total generation multiplier. 6.0 means base generation +500%.")
                .defineInRange("generationMultiplier", 6.0D, 1.0D, 1000.0D);
        OVERCLOCK_TRANSFER_MULTIPLIER = b
                .comment("Energy output/transfer multiplier.")
                .defineInRange("transferMultiplier", 3.0D, 1.0D, 1000.0D);

        // With the defaults and the entries' own comments, a check every 200 ticks (10 seconds at
        // 20 ticks per second) at 1-in-100 odds averages one drain per 100 × 200 = 20,000 ticks.
        OVERCLOCK_DRAIN_CHECK_TICKS = b
                .comment("How often the drawback roll is made. 20 ticks = 1 second.")
                .defineInRange("drainCheckTicks", 200, 1, 72_000);
        OVERCLOCK_DRAIN_CHANCE = b
                .comment("One successful drawback roll per this many checks.")
                .defineInRange("drainChance", 100, 1, 1_000_000);
        // Bounded 0.0 to 1.0 as a fraction of capacity; at 0.05 a panel holding a 1,000,000
        // capacity loses 50,000.
        OVERCLOCK_DRAIN_CAPACITY_PART = b
                .comment("Part of panel capacity removed on a failed overclock roll. 0.05 = 5%.")
                .defineInRange("drainCapacityPart", 0.05D, 0.0D, 1.0D);
        b.pop();

        b.push("array_upgrade");
        ARRAY_MAX_RADIUS = b
                .comment("Horizontal search radius. 4 means a maximum 9x9 array.")
                .defineInRange("maxRadius", 4, 1, 4);
        ARRAY_MAX_PANELS = b
                .comment("Maximum number of panels counted in the array, including the controller panel.")
                .defineInRange("maxPanels", 81, 1, 81);
        // The bonus counts neighbors, not the controller: at the 81-panel maximum, 80 neighbors ×
        // 0.01 = 0.80, the +80% in the comment.
        ARRAY_BONUS_PER_NEARBY_PANEL = b
                .comment("Generation bonus per neighboring panel. 0.01 = +1%; a full 9x9 array gives +80%.")
                .defineInRange("bonusPerNearbyPanel", 0.01D, 0.0D, 100.0D);
        b.pop();

        b.push("advanced_energy_pipe");
        // The default of 9 × 10^15 is about a thousandth of Long.MAX_VALUE (about 9.22 × 10^18),
        // so roughly a thousand such amounts fit in a long before it would overflow.
        PIPE_BUFFER_CAPACITY = b
                .comment("Internal long-energy buffer of one pipe node.")
                .defineInRange("bufferCapacity", 9_000_000_000_000_000L, 1L, SafeLongMath.SAFE_MAX_ENERGY);
        PIPE_TRANSFER_PER_TICK = b
                .comment("Maximum long energy accepted and emitted by one pipe per tick.")
                .defineInRange("transferPerTick", 9_000_000_000_000_000L, 1L, SafeLongMath.SAFE_MAX_ENERGY);
        // Forge Energy moves int amounts, so one packet is at most Integer.MAX_VALUE
        // (2,147,483,647). By the entry's comment, the default 8 packets cap one device at about 8
        // × 2,147,483,647 ≈ 1.7 × 10^10 per tick.
        PIPE_FORGE_OPERATIONS_PER_TICK = b
                .comment("Maximum int-sized Forge Energy packets used per adjacent device and tick.")
                .defineInRange("forgeOperationsPerTick", 8, 1, 1024);
        // The cap may be set from 1 to 65,536 nodes, with a default of 4,096.
        PIPE_NETWORK_MAX_NODES = b
                .comment("Safety limit for one connected pipe network. Larger networks are split at the loaded-node boundary.")
                .defineInRange("networkMaxNodes", 4096, 1, 65_536);
        // At 20 ticks per second, the default 20 ticks is one second and the 1,200 maximum is one
        // minute.
        PIPE_ENDPOINT_REFRESH_TICKS = b
                .comment("Ticks between endpoint topology refreshes. Pipe changes still invalidate immediately.")
                .defineInRange("endpointRefreshTicks", 20, 1, 1200);
        b.pop();

        // Shares its section name with the client spec, but the two are separate specs built by
        // separate builders, so their keys do not collide.
        b.push("solar_panel_combiner");
        // By its comment, a panel with a base of 100 contributes 100 × 10 = 1,000 at the default
        // multiplier.
        COMBINER_BASE_GENERATION_MULTIPLIER = b
                .comment(
                        "Base multiplier applied to the summed generation of all panels stored in the combiner.",
                        "10 means that every inserted panel contributes ten times its normal base generation.")
                .defineInRange("baseGenerationMultiplier", 10L, 1L, 1_000_000L);
        COMBINER_BUFFER_CAPACITY = b
                .comment("Native long-energy capacity of the Solar Panel Combiner.")
                .defineInRange("bufferCapacity", 9_000_000_000_000_000L, 1L, SafeLongMath.SAFE_MAX_ENERGY);
        COMBINER_TRANSFER_PER_TICK = b
                .comment("Maximum energy exposed and automatically sent by the combiner per tick.")
                .defineInRange("transferPerTick", 9_000_000_000_000_000L, 1L, SafeLongMath.SAFE_MAX_ENERGY);
        COMBINER_FORGE_OPERATIONS_PER_TICK = b
                .comment("Maximum int-sized Forge Energy packets sent to one adjacent device per tick.")
                .defineInRange("forgeOperationsPerTick", 8, 1, 1024);
        // Eternal Sun bonuses may be 0, unlike the base and overclock multipliers, whose floor is
        // 1.
        COMBINER_ETERNAL_SUN_2_BONUS = b
                .comment("Additional base-generation multiplier supplied by Eternal Sun II. 2 means +200%.")
                .defineInRange("eternalSun2Bonus", 2L, 0L, 1_000_000L);
        COMBINER_ETERNAL_SUN_3_BONUS = b
                .comment("Additional base-generation multiplier supplied by Eternal Sun III. 4 means +400%.")
                .defineInRange("eternalSun3Bonus", 4L, 0L, 1_000_000L);
        COMBINER_ETERNAL_SUN_4_BONUS = b
                .comment("Additional base-generation multiplier supplied by Eternal Sun IV. 7 means +700%.")
                .defineInRange("eternalSun4Bonus", 7L, 0L, 1_000_000L);
        COMBINER_ETERNAL_SUN_5_BONUS = b
                .comment("Additional base-generation multiplier supplied by Eternal Sun V. 15 means +1500%.")
                .defineInRange("eternalSun5Bonus", 15L, 0L, 1_000_000L);
        // Percent bonuses are ints taken of the unmodified panel sum, per their comments: 50% of a
        // sum of 1,000 adds 500.
        COMBINER_ATMOSPHERIC_1_RAIN_BONUS_PERCENT = b
                .comment("Atmospheric Collector I bonus during rain, as percent of the unmodified panel sum.")
                .defineInRange("atmosphericCollector1RainBonusPercent", 50, 0, 1_000_000);
        COMBINER_ATMOSPHERIC_1_THUNDER_BONUS_PERCENT = b
                .comment("Atmospheric Collector I bonus during thunderstorms, as percent of the unmodified panel sum.")
                .defineInRange("atmosphericCollector1ThunderBonusPercent", 100, 0, 1_000_000);
        COMBINER_ATMOSPHERIC_2_RAIN_BONUS_PERCENT = b
                .comment("Atmospheric Collector II bonus during rain, as percent of the unmodified panel sum.")
                .defineInRange("atmosphericCollector2RainBonusPercent", 100, 0, 1_000_000);
        COMBINER_ATMOSPHERIC_2_THUNDER_BONUS_PERCENT = b
                .comment("Atmospheric Collector II bonus during thunderstorms, as percent of the unmodified panel sum.")
                .defineInRange("atmosphericCollector2ThunderBonusPercent", 200, 0, 1_000_000);
        COMBINER_BIOME_VERY_HOT_DRY_BONUS_PERCENT = b
                .comment("Automatic environmental bonus in very hot and dry biomes, as percent of the unmodified panel sum.")
                .defineInRange("environmentVeryHotDryBonusPercent", 50, 0, 1_000_000);
        COMBINER_BIOME_HOT_DRY_BONUS_PERCENT = b
                .comment("Automatic environmental bonus in hot and dry biomes, as percent of the unmodified panel sum.")
                .defineInRange("environmentHotDryBonusPercent", 35, 0, 1_000_000);
        COMBINER_BIOME_DRY_BONUS_PERCENT = b
                .comment("Automatic environmental bonus in dry biomes, as percent of the unmodified panel sum.")
                .defineInRange("environmentDryBonusPercent", 20, 0, 1_000_000);
        COMBINER_BIOME_WARM_BONUS_PERCENT = b
                .comment("Automatic environmental bonus in warm biomes, as percent of the unmodified panel sum.")
                .defineInRange("environmentWarmBonusPercent", 10, 0, 1_000_000);
        // This season length is independent of SEASON_LENGTH_DAYS in the seasonal upgrade section,
        // so the two can be tuned apart.
        COMBINER_SEASON_LENGTH_DAYS = b
                .comment("Length of one autonomous combiner season in Minecraft days.")
                .defineInRange("environmentSeasonLengthDays", 8, 1, 100_000);
        COMBINER_SEASON_SPRING_BONUS_PERCENT = b
                .comment("Automatic spring bonus, as percent of the unmodified panel sum.")
                .defineInRange("environmentSpringBonusPercent", 10, 0, 1_000_000);
        COMBINER_SEASON_SUMMER_BONUS_PERCENT = b
                .comment("Automatic summer bonus, as percent of the unmodified panel sum.")
                .defineInRange("environmentSummerBonusPercent", 25, 0, 1_000_000);
        COMBINER_SEASON_AUTUMN_BONUS_PERCENT = b
                .comment("Automatic autumn bonus, as percent of the unmodified panel sum.")
                .defineInRange("environmentAutumnBonusPercent", 10, 0, 1_000_000);
        COMBINER_SEASON_WINTER_BONUS_PERCENT = b
                .comment("Automatic winter bonus, as percent of the unmodified panel sum.")
                .defineInRange("environmentWinterBonusPercent", 0, 0, 1_000_000);

        // From tier III the default percentages double at each tier: 100, 200, 400, 800, 1600.
        COMBINER_EFFICIENCY_MATRIX_1_BONUS_PERCENT = b
                .comment("Efficiency Matrix I bonus, as percent of the unmodified summed panel generation.")
                .defineInRange("efficiencyMatrix1BonusPercent", 20, 0, 1_000_000);
        COMBINER_EFFICIENCY_MATRIX_2_BONUS_PERCENT = b
                .comment("Efficiency Matrix II bonus, as percent of the unmodified summed panel generation.")
                .defineInRange("efficiencyMatrix2BonusPercent", 40, 0, 1_000_000);
        COMBINER_EFFICIENCY_MATRIX_3_BONUS_PERCENT = b
                .comment("Efficiency Matrix III bonus, as percent of the unmodified summed panel generation.")
                .defineInRange("efficiencyMatrix3BonusPercent", 100, 0, 1_000_000);
        COMBINER_EFFICIENCY_MATRIX_4_BONUS_PERCENT = b
                .comment("Efficiency Matrix IV bonus, as percent of the unmodified summed panel generation.")
                .defineInRange("efficiencyMatrix4BonusPercent", 200, 0, 1_000_000);
        COMBINER_EFFICIENCY_MATRIX_5_BONUS_PERCENT = b
                .comment("Efficiency Matrix V bonus, as percent of the unmodified summed panel generation.")
                .defineInRange("efficiencyMatrix5BonusPercent", 400, 0, 1_000_000);
        COMBINER_EFFICIENCY_MATRIX_6_BONUS_PERCENT = b
                .comment("Efficiency Matrix VI bonus, as percent of the unmodified summed panel generation.")
                .defineInRange("efficiencyMatrix6BonusPercent", 800, 0, 1_000_000);
        COMBINER_EFFICIENCY_MATRIX_7_BONUS_PERCENT = b
                .comment("Efficiency Matrix VII bonus, as percent of the unmodified summed panel generation.")
                .defineInRange("efficiencyMatrix7BonusPercent", 1600, 0, 1_000_000);

        // Per the comments, these multiply the total after additive bonuses: a sum of 1,000 with
        // +100% becomes 2,000, and tier I's default 2 makes it 4,000.
        COMBINER_OVERCLOCK_MATRIX_1_MULTIPLIER = b
                .comment("Overclock Matrix I multiplier applied after all additive generation bonuses.")
                .defineInRange("overclockMatrix1Multiplier", 2L, 1L, 1_000_000L);
        COMBINER_OVERCLOCK_MATRIX_2_MULTIPLIER = b
                .comment("Overclock Matrix II multiplier applied after all additive generation bonuses.")
                .defineInRange("overclockMatrix2Multiplier", 3L, 1L, 1_000_000L);
        COMBINER_OVERCLOCK_MATRIX_3_MULTIPLIER = b
                .comment("Overclock Matrix III multiplier applied after all additive generation bonuses.")
                .defineInRange("overclockMatrix3Multiplier", 4L, 1L, 1_000_000L);
        COMBINER_OVERCLOCK_MATRIX_4_MULTIPLIER = b
                .comment("Overclock Matrix IV multiplier applied after all additive generation bonuses.")
                .defineInRange("overclockMatrix4Multiplier", 8L, 1L, 1_000_000L);
        COMBINER_OVERCLOCK_MATRIX_5_MULTIPLIER = b
                .comment("Overclock Matrix V multiplier applied after all additive generation bonuses.")
                .defineInRange("overclockMatrix5Multiplier", 16L, 1L, 1_000_000L);
        COMBINER_OVERCLOCK_MATRIX_6_MULTIPLIER = b
                .comment("Overclock Matrix VI multiplier applied after all additive generation bonuses.")
                .defineInRange("overclockMatrix6Multiplier", 32L, 1L, 1_000_000L);
        b.pop();

        b.push("quantum_battery");
        // The default 9 × 10^18 sits just under Long.MAX_VALUE (9,223,372,036,854,775,807), which
        // is itself the upper bound.
        QUANTUM_BATTERY_CAPACITY = b
                .comment("Native long-energy capacity of the Quantum Battery.")
                .defineInRange("capacity", 9_000_000_000_000_000_000L, 1L, Long.MAX_VALUE);
        QUANTUM_BATTERY_TRANSFER_PER_TICK = b
                .comment("Maximum long energy accepted or extracted through one capability call.")
                .defineInRange("transferPerTick", 9_000_000_000_000_000L, 1L, Long.MAX_VALUE);
        b.pop();

        // Only entries defined before this call belong to COMMON_SPEC.
        COMMON_SPEC = b.build();
    }

    private SFTConfig() {
    }
}
