/*
 * Tests each panel upgrade by placing a tier-2 Solar Flux panel in a new world at a chosen
 * dimension and day time. The upgrades are installed, and the energy one tick stores from empty is
 * measured against the panel's base of 40. Expected values are derived from that base, its
 * capacity of 100000 and its transfer of 400. Config values that the overclock and array tests
 * change are reset after each test.
 */
package ru.belmedex.solarfluxtweaks.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;
import net.minecraft.world.biome.Biome;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.RegistryObject;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.zeith.solarflux.SolarFlux;
import org.zeith.solarflux.block.SolarPanelBlock;
import org.zeith.solarflux.block.SolarPanelTile;

import ru.belmedex.solarfluxtweaks.SolarFluxTweaks;
import ru.belmedex.solarfluxtweaks.config.SFTConfig;
import ru.belmedex.solarfluxtweaks.registry.SFTItems;

/** Each panel upgrade as SFTItems registers it, installed in a Solar Flux panel placed in a world. */
class PanelUpgradesTest {
    /**
     * These are times within a 24000-tick day. The tests add whole days to them to pick the moon
     * phase or the season by day number.
     */
    private static final long NOON = 6_000L;
    private static final long MIDNIGHT = 18_000L;
    private static final BlockPos AT = new BlockPos(0, 64, 0);

    @BeforeAll
    static void load() {
        ModLoader.load(SolarFlux.class, SolarFluxTweaks.class);
    }

    @AfterEach
    void restoreConfig() {
        // Each value goes back to its default so a setting one test changes never reaches another
        // test.
        SFTConfig.OVERCLOCK_DRAIN_CHANCE.set(SFTConfig.OVERCLOCK_DRAIN_CHANCE.getDefault());
        SFTConfig.OVERCLOCK_DRAIN_CHECK_TICKS.set(SFTConfig.OVERCLOCK_DRAIN_CHECK_TICKS.getDefault());
        SFTConfig.ARRAY_BONUS_PER_NEARBY_PANEL.set(SFTConfig.ARRAY_BONUS_PER_NEARBY_PANEL.getDefault());
    }

    private static World world(RegistryKey<World> dimension, long dayTime) {
        // false here; the overclock test passes true to build a client-side copy.
        World world = new World(dimension, false);
        world.setDayTime(dayTime);
        return world;
    }

    /** A tier-2 panel (generation 40, capacity 100000, transfer 400) holding the given upgrades. */
    @SafeVarargs
    private static SolarPanelTile panel(World world, BlockPos pos, RegistryObject<Item>... upgrades) {
        SolarPanelBlock block = SolarFlux.SOLAR_PANEL_2.get();
        world.func_180501_a(pos, block.func_176223_P(), 3);
        SolarPanelTile panel = (SolarPanelTile) world.func_175625_s(pos);
        for (RegistryObject<Item> upgrade : upgrades) {
            // A refused install fails at once, and the message is the upgrade's id.
            assertTrue(panel.installUpgrade(new ItemStack(upgrade.get())), upgrade.getId().toString());
        }
        return panel;
    }

    /** Energy the panel stores in one tick, from empty. */
    private static long generatedInOneTick(World world, SolarPanelTile panel) {
        // Zeroing the energy first makes the stored amount equal exactly one tick's generation.
        panel.energy(0L);
        world.tick();
        return panel.energy();
    }

    @Test
    void nightUpgradeKeepsHalfTheOutputAtNightUnderTheSky() {
        World world = world(World.field_234918_g_, MIDNIGHT);
        // A plain panel makes 0 at midnight; with the night upgrade it makes 20, half of 40.
        assertEquals(0L, generatedInOneTick(world, panel(world, AT)));
        world = world(World.field_234918_g_, MIDNIGHT);
        assertEquals(20L, generatedInOneTick(world, panel(world, AT, SFTItems.NIGHT_UPGRADE)));
    }

    @Test
    void indoorUpgradeGivesAQuarterWithoutSky() {
        World world = world(World.field_234918_g_, NOON);
        SolarPanelTile panel = panel(world, AT, SFTItems.INDOOR_UPGRADE);
        // Under open sky the indoor upgrade leaves the full 40. With stone five above, the panel
        // makes 10, a quarter of 40.
        assertEquals(40L, generatedInOneTick(world, panel));
        world.func_180501_a(AT.func_177982_a(0, 5, 0), Blocks.field_150348_b.func_176223_P(), 3);
        assertEquals(10L, generatedInOneTick(world, panel));
    }

    @Test
    void netherAndEndUpgradesWorkOnlyInTheirDimension() {
        World nether = world(World.field_234919_h_, NOON);
        // In the Nether the output is 20, half of 40, and in the End it is 120, three times 40. A
        // Nether upgrade in the End gives 0.
        assertEquals(20L, generatedInOneTick(nether, panel(nether, AT, SFTItems.NETHER_UPGRADE)));
        World end = world(World.field_234920_i_, NOON);
        assertEquals(120L, generatedInOneTick(end, panel(end, AT, SFTItems.END_UPGRADE)));
        World otherEnd = world(World.field_234920_i_, NOON);
        assertEquals(0L, generatedInOneTick(otherEnd, panel(otherEnd, AT, SFTItems.NETHER_UPGRADE)));
    }

    @Test
    void efficiencyAddsItsBonusPerUpgradeUpToItsLimit() {
        World world = world(World.field_234918_g_, NOON);
        SolarPanelTile panel = panel(world, AT);
        // Ten efficiency upgrades are accepted and the eleventh is refused. 440 = 40 + 10 × 40, so
        // each 100% upgrade adds the full base.
        for (int i = 0; i < 10; i++) {
            assertTrue(panel.installUpgrade(new ItemStack(SFTItems.EFFICIENCY_UPGRADE_100.get())));
        }
        assertFalse(panel.installUpgrade(new ItemStack(SFTItems.EFFICIENCY_UPGRADE_100.get())));
        assertEquals(440L, generatedInOneTick(world, panel));

        World other = world(World.field_234918_g_, NOON);
        SolarPanelTile twenty = panel(other, AT, SFTItems.EFFICIENCY_UPGRADE_20, SFTItems.EFFICIENCY_UPGRADE_20);
        // Two 20% upgrades give 40 + 2 × 8 = 56.
        assertEquals(56L, generatedInOneTick(other, twenty));
    }

    @Test
    void efficiencyTiersExcludeEachOther() {
        World world = world(World.field_234918_g_, NOON);
        SolarPanelTile panel = panel(world, AT, SFTItems.EFFICIENCY_UPGRADE_20);
        assertFalse(panel.installUpgrade(new ItemStack(SFTItems.EFFICIENCY_UPGRADE_40.get())));

        // A panel that already holds two tiers (say, from an older save) keeps neither.
        panel.getUpgrades().func_70299_a(4, new ItemStack(SFTItems.EFFICIENCY_UPGRADE_40.get()));
        // The tick strips both tiers: output is the bare 40, slots 0 and 4 are empty, and the two
        // items are dropped into the world.
        assertEquals(40L, generatedInOneTick(world, panel));
        assertTrue(panel.getUpgrades().func_70301_a(0).func_190926_b());
        assertTrue(panel.getUpgrades().func_70301_a(4).func_190926_b());
        assertEquals(2, world.getDroppedItems().size());
    }

    @Test
    void capacityMultipliesByFourPerUpgradeUpToEight() {
        World world = world(World.field_234918_g_, NOON);
        SolarPanelTile panel = panel(world, AT, SFTItems.CAPACITY_UPGRADE, SFTItems.CAPACITY_UPGRADE);
        world.tick();
        // Two capacity upgrades give 100000 × 4 × 4 = 1,600,000.
        assertEquals(1_600_000L, panel.capacity().getValueL());
        // Six more bring the total to eight, and a ninth is refused. Capacity becomes 100000 ×
        // 4^8, that is × 65,536.
        for (int i = 2; i < 8; i++) {
            assertTrue(panel.installUpgrade(new ItemStack(SFTItems.CAPACITY_UPGRADE.get())));
        }
        assertFalse(panel.installUpgrade(new ItemStack(SFTItems.CAPACITY_UPGRADE.get())));
        world.tick();
        assertEquals(100_000L * 65_536L, panel.capacity().getValueL());
    }

    @Test
    void lunarFollowsTheMoonPhaseAtNight() {
        World full = world(World.field_234918_g_, MIDNIGHT);
        // Midnight with a full moon gives the full 40; day 2 gives 22 and day 4, the new moon,
        // gives 4. At noon the lunar upgrade leaves 40 untouched.
        assertEquals(40L, generatedInOneTick(full, panel(full, AT, SFTItems.LUNAR_UPGRADE)));
        World quarter = world(World.field_234918_g_, 2 * 24_000L + MIDNIGHT);
        assertEquals(22L, generatedInOneTick(quarter, panel(quarter, AT, SFTItems.LUNAR_UPGRADE)));
        World newMoon = world(World.field_234918_g_, 4 * 24_000L + MIDNIGHT);
        assertEquals(4L, generatedInOneTick(newMoon, panel(newMoon, AT, SFTItems.LUNAR_UPGRADE)));
        World day = world(World.field_234918_g_, NOON);
        assertEquals(40L, generatedInOneTick(day, panel(day, AT, SFTItems.LUNAR_UPGRADE)));
    }

    @Test
    void weatherAddsItsBonusInRainAndThunder() {
        World world = world(World.field_234918_g_, NOON);
        SolarPanelTile panel = panel(world, AT, SFTItems.WEATHER_UPGRADE);
        assertEquals(40L, generatedInOneTick(world, panel));
        world.setWeather(true, false);
        // Rain adds 24, giving 64.
        assertEquals(64L, generatedInOneTick(world, panel));
        // A thunderstorm darkens the panel's own sun away; the thunder bonus still applies by day.
        world.setWeather(true, true);
        assertEquals(17L, generatedInOneTick(world, panel));
    }

    @Test
    void biomeBonusTakesTheFirstClimateBandThatMatches() {
        World world = world(World.field_234918_g_, NOON);
        SolarPanelTile panel = panel(world, AT, SFTItems.BIOME_UPGRADE);
        world.setBiome(new Biome(2.0F, 0.0F));
        // The climate pairs fall in bands giving 60, 54, 48 and 44, that is +50%, +35%, +20% and
        // +10% of 40. The last pair matches no band and stays at 40.
        assertEquals(60L, generatedInOneTick(world, panel));
        world.setBiome(new Biome(1.0F, 0.4F));
        assertEquals(54L, generatedInOneTick(world, panel));
        world.setBiome(new Biome(0.2F, 0.3F));
        assertEquals(48L, generatedInOneTick(world, panel));
        world.setBiome(new Biome(0.8F, 0.4F));
        assertEquals(44L, generatedInOneTick(world, panel));
        world.setBiome(new Biome(0.5F, 0.8F));
        assertEquals(40L, generatedInOneTick(world, panel));
    }

    @Test
    void seasonalBonusFollowsTheDayNumber() {
        World spring = world(World.field_234918_g_, NOON);
        // Day 0 gives 44 (+10%), day 8 gives 50 (+25%), and day 24 gives the bare 40.
        assertEquals(44L, generatedInOneTick(spring, panel(spring, AT, SFTItems.SEASONAL_UPGRADE)));
        World summer = world(World.field_234918_g_, 8 * 24_000L + NOON);
        assertEquals(50L, generatedInOneTick(summer, panel(summer, AT, SFTItems.SEASONAL_UPGRADE)));
        World winter = world(World.field_234918_g_, 24 * 24_000L + NOON);
        assertEquals(40L, generatedInOneTick(winter, panel(winter, AT, SFTItems.SEASONAL_UPGRADE)));
    }

    @Test
    void natureWorksUnderLeavesOnly() {
        World world = world(World.field_234918_g_, NOON);
        SolarPanelTile panel = panel(world, AT, SFTItems.NATURE_UPGRADE);
        world.func_180501_a(AT.func_177982_a(0, 3, 0), Blocks.field_196642_W.func_176223_P(), 3);
        // Leaves three above let 32 through, 80% of 40. Stone ten above, higher than the leaves,
        // cuts output to 0.
        assertEquals(32L, generatedInOneTick(world, panel));
        world.func_180501_a(AT.func_177982_a(0, 10, 0), Blocks.field_150348_b.func_176223_P(), 3);
        assertEquals(0L, generatedInOneTick(world, panel));
    }

    @Test
    void overclockMultipliesGenerationAndTransferAndDrainsOnAFailedRoll() {
        World world = world(World.field_234918_g_, NOON);
        SolarPanelTile panel = panel(world, AT, SFTItems.OVERCLOCK_UPGRADE);
        // The overclock gives six times the base generation, 240, and three times the transfer,
        // 1200.
        assertEquals(240L, generatedInOneTick(world, panel));
        assertEquals(1_200L, panel.transfer().getValueL());

        // A check every tick with chance 1 makes every tick drain.
        SFTConfig.OVERCLOCK_DRAIN_CHECK_TICKS.set(1);
        SFTConfig.OVERCLOCK_DRAIN_CHANCE.set(1);
        panel.energy(10_000L);
        world.tick();
        // 5% of the 100000 capacity is drained before this tick's 240 is stored.
        assertEquals(10_000L - 5_000L + 240L, panel.energy());
        // With 3000 stored, the 5000 drain takes everything, so only this tick's 240 remains.
        panel.energy(3_000L);
        world.tick();
        assertEquals(240L, panel.energy());

        // The roll is the server's: a client copy of the panel never drains.
        World client = new World(World.field_234918_g_, true);
        SolarPanelTile copy = panel(client, AT);
        copy.energy(10_000L);
        OverclockUpgradeItem overclock = (OverclockUpgradeItem) SFTItems.OVERCLOCK_UPGRADE.get();
        // update is called directly on the client copy, and its energy must stay at 10000.
        overclock.update(copy, new ItemStack(overclock), 1);
        assertEquals(10_000L, copy.energy());
    }

    @Test
    void arrayGivesEveryPanelInItsSquareTheBonusOncePerTick() {
        // Each nearby panel adds 0.25 of last tick's output.
        SFTConfig.ARRAY_BONUS_PER_NEARBY_PANEL.set(0.25D);
        World world = world(World.field_234918_g_, NOON);
        SolarPanelTile first = panel(world, AT, SFTItems.ARRAY_UPGRADE);
        SolarPanelTile second = panel(world, AT.func_177982_a(1, 0, 0), SFTItems.ARRAY_UPGRADE);
        SolarPanelTile plain = panel(world, AT.func_177982_a(0, 0, 1));
        world.tick();
        // Three panels: two neighbours each, 0.5 of the 40 made last tick, given once though both
        // controllers cover every panel.
        for (SolarPanelTile panel : new SolarPanelTile[]{first, second, plain}) {
            // The 20 subtracted is the bonus, 2 × 0.25 × 40, so the rest must be the bare base of
            // 40.
            assertEquals(40L, generatedInOneTick(world, panel) - 20L);
        }
        SolarPanelTile alone = panel(world(World.field_234918_g_, NOON), AT, SFTItems.ARRAY_UPGRADE);
        // A first tick gives the lone panel a previous tick's output; even so, with no neighbours
        // the next tick yields only 40.
        alone.level().tick();
        assertEquals(40L, generatedInOneTick(alone.level(), alone));
    }

    @Test
    void everyUpgradeTooltipIsTranslatedAndOverclockAndArrayAddTheirDetails() {
        List<RegistryObject<Item>> upgrades = new ArrayList<>();
        for (RegistryObject<Item> item : new RegistryObject[]{SFTItems.NIGHT_UPGRADE, SFTItems.INDOOR_UPGRADE,
                SFTItems.NETHER_UPGRADE, SFTItems.END_UPGRADE, SFTItems.EFFICIENCY_UPGRADE_20,
                SFTItems.EFFICIENCY_UPGRADE_40, SFTItems.EFFICIENCY_UPGRADE_100, SFTItems.CAPACITY_UPGRADE,
                SFTItems.LUNAR_UPGRADE, SFTItems.WEATHER_UPGRADE, SFTItems.BIOME_UPGRADE, SFTItems.SEASONAL_UPGRADE,
                SFTItems.NATURE_UPGRADE, SFTItems.OVERCLOCK_UPGRADE, SFTItems.ARRAY_UPGRADE}) {
            upgrades.add(item);
        }
        for (RegistryObject<Item> upgrade : upgrades) {
            List<ITextComponent> tooltip = new ArrayList<>();
            upgrade.get().func_77624_a(new ItemStack(upgrade.get()), null, tooltip, null);
            // RegistryObject references are compared with ==, which matches because the list holds
            // the same static instances.
            boolean detailed = upgrade == SFTItems.OVERCLOCK_UPGRADE || upgrade == SFTItems.ARRAY_UPGRADE;
            assertEquals(detailed ? 2 : 1, tooltip.size(), upgrade.getId().toString());
            for (ITextComponent line : tooltip) {
                // A line starting with "tooltip." would be a translation key shown as it is,
                // meaning the lang file lacks it.
                assertFalse(line.getString().startsWith("tooltip."), line.getString());
            }
        }
    }
}
