/*
 * Runs the Solar Panel Combiner end to end. world() builds a World with the combiner block at AT,
 * and filled() puts two tier-2 panels and any upgrades straight into its item handler.
 * world.tick() then drives generation and output, and the getters read the results back. Every
 * expected number starts from the 80 FE/t panel sum times 10, which gives 800 FE/t. Percentage
 * bonuses are taken of the 80 and added before any overclock factor. The config values that tests
 * change are reset after each test because they are static and shared.
 */
package ru.belmedex.solarfluxtweaks.tile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.block.Blocks;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.container.Slot;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.play.server.SUpdateTileEntityPacket;
import net.minecraft.util.Direction;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;
import net.minecraft.world.biome.Biome;
import net.minecraftforge.fml.ModLoader;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.zeith.solarflux.SolarFlux;

import ru.belmedex.solarfluxtweaks.SolarFluxTweaks;
import ru.belmedex.solarfluxtweaks.TestMachine;
import ru.belmedex.solarfluxtweaks.client.screen.CombinerGuiTheme;
import ru.belmedex.solarfluxtweaks.client.screen.SolarPanelCombinerScreen;
import ru.belmedex.solarfluxtweaks.config.SFTClientConfig;
import ru.belmedex.solarfluxtweaks.config.SFTConfig;
import ru.belmedex.solarfluxtweaks.container.SolarPanelCombinerContainer;
import ru.belmedex.solarfluxtweaks.registry.SFTBlocks;
import ru.belmedex.solarfluxtweaks.registry.SFTItems;

/** The combiner placed in a world, filled through its inventory and ticked as the server does. */
class SolarPanelCombinerTest {
    private static final BlockPos AT = new BlockPos(0, 64, 0);
    /** Day 24 is winter (no season bonus); noon. */
    private static final long WINTER_NOON = 24 * 24_000L + 6_000L;

    @BeforeAll
    static void load() {
        // Loads both mods once for the whole class, so every test can resolve its blocks and items
        // through their registry objects.
        ModLoader.load(SolarFlux.class, SolarFluxTweaks.class);
    }

    @AfterEach
    void restoreConfig() {
        // Tests below change the transfer limit and the GUI theme, and both hold static state, so
        // they are reset to defaults to keep one test's setting out of the next.
        SFTConfig.COMBINER_TRANSFER_PER_TICK.set(SFTConfig.COMBINER_TRANSFER_PER_TICK.getDefault());
        SFTClientConfig.COMBINER_GUI_THEME.set(SFTClientConfig.COMBINER_GUI_THEME.getDefault());
    }

    /** A world at winter noon in a biome with no climate bonus, holding a combiner at AT. */
    private static World world() {
        World world = new World(World.field_234918_g_, false);
        world.setDayTime(WINTER_NOON);
        // Set against the (2.0, 0.0) biome below, which the desert case calls very hot and dry,
        // these values earn no climate bonus.
        world.setBiome(new Biome(0.5F, 0.8F));
        world.func_180501_a(AT, SFTBlocks.SOLAR_PANEL_COMBINER.get().func_176223_P(), 3);
        return world;
    }

    private static SolarPanelCombinerTileEntity combiner(World world) {
        // The cast throws a ClassCastException if a different tile entity sits at AT.
        return (SolarPanelCombinerTileEntity) world.func_175625_s(AT);
    }

    /** Two tier-2 panels (40 FE/t each) in slot 0 and the given combiner upgrades. */
    @SafeVarargs
    private static SolarPanelCombinerTileEntity filled(World world, net.minecraftforge.fml.RegistryObject<Item>... upgrades) {
        SolarPanelCombinerTileEntity combiner = combiner(world);
        net.minecraftforge.items.IItemHandlerModifiable inventory = (net.minecraftforge.items.IItemHandlerModifiable) combiner.getInventory();
        // One stack of two 40 FE/t panels in slot 0 gives the 80 FE/t panel sum that the expected
        // values build on.
        inventory.setStackInSlot(0, new ItemStack(SolarFlux.SOLAR_PANEL_2_ITEM.get(), 2));
        for (int i = 0; i < upgrades.length; i++) {
            // Upgrades go into consecutive slots right after the panel slots, in argument order,
            // so the first one lands in slot PANEL_SLOT_COUNT. The statistics test reads it back
            // from slot 36.
            inventory.setStackInSlot(SolarPanelCombinerTileEntity.PANEL_SLOT_COUNT + i, new ItemStack(upgrades[i].get()));
        }
        return combiner;
    }

    private static long generatedInOneTick(World world, SolarPanelCombinerTileEntity combiner) {
        // A single tick runs the combiner's update, and getLastGenerated then reports that tick
        // alone, not a running total.
        world.tick();
        return combiner.getLastGenerated();
    }

    private static SolarPanelCombinerScreen openScreen(World world) {
        ServerPlayerEntity player = new ServerPlayerEntity(world, AT.func_177982_a(2, 0, 0));
        // The player stands two blocks off on x and uses the block with nothing in hand, which
        // opens the GUI. The screen is then read from the client's current screen.
        player.useItemOn(AT, Direction.UP);
        return (SolarPanelCombinerScreen) Minecraft.func_71410_x().field_71462_r;
    }

    private static List<String> hover(SolarPanelCombinerScreen screen, int x, int y) {
        // Tooltips recorded by earlier renders are cleared first, so the list holds only what this
        // render draws.
        screen.getDrawnTooltips().clear();
        // x and y are relative to the GUI, so the screen's origin fields are added to them to get
        // the mouse position.
        screen.func_230430_a_(new MatrixStack(), screen.field_147003_i + x, screen.field_147009_r + y, 0.0F);
        List<String> lines = new ArrayList<>();
        // Each tooltip's lines are flattened into one list of plain strings, in draw order.
        for (List<ITextComponent> tooltip : screen.getDrawnTooltips()) {
            for (ITextComponent line : tooltip) {
                lines.add(line.getString());
            }
        }
        return lines;
    }

    @Test
    void placedAndRightClickedItOpensTheContainerOnTheServerAndTheScreenOnTheClient() {
        // This world has no combiner yet, so the first use places one from the player's hand.
        World world = new World(World.field_234918_g_, false);
        ServerPlayerEntity player = new ServerPlayerEntity(world, AT.func_177982_a(2, 0, 0));
        player.func_184611_a(net.minecraft.util.Hand.MAIN_HAND, new ItemStack(SFTItems.SOLAR_PANEL_COMBINER.get()));
        player.useItemOn(AT, Direction.UP);
        // Placing consumed the single item and left the hand empty.
        assertTrue(player.func_184586_b(net.minecraft.util.Hand.MAIN_HAND).func_190926_b());
        // The screen is cleared so that the screen read below can only come from the second use.
        Minecraft.func_71410_x().field_71462_r = null;
        assertTrue(player.useItemOn(AT, Direction.UP).func_226246_a_());

        SolarPanelCombinerContainer server = (SolarPanelCombinerContainer) player.field_71070_bA;
        assertSame(combiner(world), server.getTile());
        assertTrue(server.func_75145_c(player));
        SolarPanelCombinerScreen screen = (SolarPanelCombinerScreen) Minecraft.func_71410_x().field_71462_r;
        assertNotSame(server, screen.func_212873_a_());
        assertSame(combiner(world), screen.func_212873_a_().getTile());
        // The server container and the screen's container are distinct objects bound to the same
        // tile. 36 panel slots, 7 upgrade slots and 36 player slots make 79.
        assertEquals(36 + 7 + 36, screen.func_212873_a_().field_75151_b.size());
    }

    @Test
    void slotsTakeOnlyTheirItemsAndShiftClickMovesByTheRules() {
        World world = world();
        ServerPlayerEntity player = new ServerPlayerEntity(world, AT.func_177982_a(2, 0, 0));
        // The container is built directly here, with no screen opened.
        SolarPanelCombinerContainer menu = new SolarPanelCombinerContainer(1, player.field_71071_by, combiner(world));
        Slot panelSlot = menu.field_75151_b.get(0);
        Slot upgradeSlot = menu.field_75151_b.get(36);
        ItemStack panels = new ItemStack(SolarFlux.SOLAR_PANEL_1_ITEM.get(), 5);
        ItemStack upgrade = new ItemStack(SFTItems.COMBINER_OVERCLOCK_MATRIX.get());
        ItemStack tool = new ItemStack(SFTItems.PIPE_MONITOR.get());
        assertTrue(panelSlot.func_75214_a(panels));
        assertFalse(panelSlot.func_75214_a(upgrade));
        assertFalse(upgradeSlot.func_75214_a(panels));
        assertTrue(upgradeSlot.func_75214_a(upgrade));
        assertFalse(panelSlot.func_75214_a(new ItemStack(SFTItems.NIGHT_UPGRADE.get())));

        // Main inventory slot 9 is container slot 43; hotbar slot 0 is container slot 70.
        player.field_71071_by.func_70299_a(9, panels);
        // Shift-clicking five tier-1 panels fills panel slots 0, 1 and 2 with 2, 2 and 1, so a
        // panel slot takes at most two panels, and the player's slot ends up empty.
        menu.func_82846_b(player, 43);
        assertEquals(2, menu.field_75151_b.get(0).func_75211_c().func_190916_E());
        assertEquals(2, menu.field_75151_b.get(1).func_75211_c().func_190916_E());
        assertEquals(1, menu.field_75151_b.get(2).func_75211_c().func_190916_E());
        assertTrue(player.field_71071_by.func_70301_a(9).func_190926_b());

        player.field_71071_by.func_70299_a(10, upgrade);
        player.field_71071_by.func_70299_a(11, new ItemStack(SFTItems.COMBINER_INDOOR_MATRIX.get()));
        // Upgrades fill the upgrade slots from the first one on, in the order they are
        // shift-clicked.
        menu.func_82846_b(player, 44);
        menu.func_82846_b(player, 45);
        assertSame(SFTItems.COMBINER_OVERCLOCK_MATRIX.get(), menu.field_75151_b.get(36).func_75211_c().func_77973_b());
        assertSame(SFTItems.COMBINER_INDOOR_MATRIX.get(), menu.field_75151_b.get(37).func_75211_c().func_77973_b());

        player.field_71071_by.func_70299_a(12, tool);
        // An item no combiner slot accepts moves between the player's ranges instead: from main
        // slot 12 to hotbar slot 0, then from hotbar slot 0 back to main slot 9, the first slot of
        // each range.
        menu.func_82846_b(player, 46);
        assertSame(SFTItems.PIPE_MONITOR.get(), player.field_71071_by.func_70301_a(0).func_77973_b());
        assertTrue(player.field_71071_by.func_70301_a(12).func_190926_b());
        menu.func_82846_b(player, 70);
        assertSame(SFTItems.PIPE_MONITOR.get(), player.field_71071_by.func_70301_a(9).func_77973_b());

        // Out of the combiner: into the player's inventory from the hotbar end.
        menu.func_82846_b(player, 36);
        assertTrue(menu.field_75151_b.get(36).func_75211_c().func_190926_b());
        // The upgrade lands in hotbar slot 8, the last one, so the search for room starts at the
        // hotbar end.
        assertSame(SFTItems.COMBINER_OVERCLOCK_MATRIX.get(), player.field_71071_by.func_70301_a(8).func_77973_b());
        world.tick();
        assertEquals(5, combiner(world).getPanelCount());
        // After a tick the tile counts five panels, and with the overclock matrix gone its
        // multiplier is 1.
        assertEquals(1, combiner(world).getOverclockMatrixMultiplierValue());
    }

    @Test
    void eachTickGeneratesStoresAndPushesToNeighboursLongEnergyFirst() {
        World world = world();
        SolarPanelCombinerTileEntity combiner = filled(world);
        BlockPos below = AT.func_177972_a(Direction.DOWN);
        world.func_180501_a(below, SFTBlocks.QUANTUM_BATTERY.get().func_176223_P(), 3);
        QuantumBatteryTileEntity battery = (QuantumBatteryTileEntity) world.func_175625_s(below);
        // A machine above that takes Forge energy only (no block, so the sky stays open).
        TestMachine sink = new TestMachine(Long.MAX_VALUE, 0L, true);
        world.func_175690_a(AT.func_177984_a(), sink);

        // Two 40 FE/t panels times the base multiplier of 10, all to the first side, down.
        assertEquals(800L, generatedInOneTick(world, combiner));
        assertTrue(combiner.isActive());
        assertEquals(800L, combiner.getLastOutput());
        // The battery below had room for all 800, so nothing stayed in the combiner.
        assertEquals(800L, battery.getEnergyStored());
        assertEquals(0L, combiner.getEnergyStored());

        // Limited transfer: the side served first turns each tick (up, then down again).
        SFTConfig.COMBINER_TRANSFER_PER_TICK.set(100L);
        long batteryBefore = battery.getEnergyStored();
        long sinkBefore = sink.storage.getEnergyStored();
        world.tick();
        world.tick();
        // The two ticks generate 1,600 FE, but the 100 FE limit lets only 200 out. Each side got
        // exactly 100, so each tick served one side and the side served first alternated. That
        // leaves 1,600 − 200 = 1,400 stored.
        assertEquals(100L, battery.getEnergyStored() - batteryBefore);
        assertEquals(100L, sink.storage.getEnergyStored() - sinkBefore);
        assertEquals(1_600L - 200L, combiner.getEnergyStored());
    }

    @Test
    void bonusesAddToTheCombinedGenerationBeforeTheOverclockMultiplier() {
        World world = world();
        // The plain case is 80 FE/t × 10 = 800.
        assertEquals(800L, generatedInOneTick(world, filled(world)));

        World eternal = world();
        eternal.setDayTime(WINTER_NOON + 12_000L);
        // At midnight, Eternal Sun II keeps the 800 FE/t and adds 200% of the 80 FE/t panel sum,
        // which is 160.
        assertEquals(800L + 2 * 80L, generatedInOneTick(eternal, filled(eternal, SFTItems.COMBINER_ETERNAL_SUN_2)));

        World rain = world();
        rain.setWeather(true, false);
        // The Atmospheric Collector adds 50% of the panel sum (40) in rain. With the second
        // weather flag also set it adds 100% (80); that second case reuses the same combiner.
        assertEquals(800L + 40L, generatedInOneTick(rain, filled(rain, SFTItems.COMBINER_ATMOSPHERIC_COLLECTOR)));
        rain.setWeather(true, true);
        assertEquals(800L + 80L, generatedInOneTick(rain, combiner(rain)));

        World desert = world();
        desert.setBiome(new Biome(2.0F, 0.0F));
        // Sixteen days before day 24 is day 8. Of the 80 FE/t panel sum, the +50% heat bonus is 40
        // and the +25% summer bonus is 20.
        desert.setDayTime(WINTER_NOON - 16 * 24_000L);
        // Very hot and dry +50%, summer +25%.
        assertEquals(800L + 40L + 20L, generatedInOneTick(desert, filled(desert)));

        World matrix = world();
        // The Efficiency Matrix adds 20% of the panel sum, which is 16 FE/t.
        assertEquals(800L + 16L, generatedInOneTick(matrix, filled(matrix, SFTItems.COMBINER_EFFICIENCY_MATRIX)));

        World overclock = world();
        // Efficiency Matrix III adds 100% (80), making 880 before overclock. Overclock Matrix II
        // then triples that to 2,640, while getGenerationBeforeOverclock still reports 880.
        assertEquals((800L + 80L) * 3L, generatedInOneTick(overclock,
                filled(overclock, SFTItems.COMBINER_EFFICIENCY_MATRIX_3, SFTItems.COMBINER_OVERCLOCK_MATRIX_2)));
        assertEquals(880L, combiner(overclock).getGenerationBeforeOverclock());

        World array = world();
        SolarPanelCombinerTileEntity core = filled(array, SFTItems.COMBINER_ARRAY_CORE);
        net.minecraftforge.items.IItemHandlerModifiable inventory = (net.minecraftforge.items.IItemHandlerModifiable) core.getInventory();
        // Slots 1 to 8 get two more panels each, so 9 slots × 2 = 18 tier-2 panels, or 720 FE/t.
        for (int slot = 1; slot < 9; slot++) {
            inventory.setStackInSlot(slot, new ItemStack(SolarFlux.SOLAR_PANEL_2_ITEM.get(), 2));
        }
        // 18 panels: the Array Core adds 10% of the 720 FE/t base.
        assertEquals(7_200L + 72L, generatedInOneTick(array, core));
        assertEquals(10, core.getArrayCoreBonusPercentValue());
    }

    @Test
    void generatesOnlyByDayAndUnderSkyUnlessAnUpgradeLiftsIt() {
        World night = world();
        night.setDayTime(WINTER_NOON + 12_000L);
        // At midnight with no upgrade nothing is generated and the combiner reports inactive.
        assertEquals(0L, generatedInOneTick(night, filled(night)));
        assertFalse(combiner(night).isActive());

        World covered = world();
        // Stone four blocks above cuts off the sky and generation drops to 0. In the next case the
        // Indoor Matrix restores the full 800 under the same stone.
        covered.func_180501_a(AT.func_177982_a(0, 4, 0), Blocks.field_150348_b.func_176223_P(), 3);
        assertEquals(0L, generatedInOneTick(covered, filled(covered)));
        World indoor = world();
        indoor.func_180501_a(AT.func_177982_a(0, 4, 0), Blocks.field_150348_b.func_176223_P(), 3);
        assertEquals(800L, generatedInOneTick(indoor, filled(indoor, SFTItems.COMBINER_INDOOR_MATRIX)));

        World empty = world();
        // With no panels, generation is 0 and the combiner is inactive, even at noon.
        assertEquals(0L, generatedInOneTick(empty, combiner(empty)));
        assertFalse(combiner(empty).isActive());
    }

    @Test
    void statisticsAverageOverTwentyTicksAndSurviveSaveLoadAndTheUpdatePacket() {
        World world = world();
        SolarPanelCombinerTileEntity combiner = filled(world, SFTItems.COMBINER_OVERCLOCK_MATRIX);
        // With Overclock Matrix I, a day tick gives 1,600 FE, a ×2 that the totals show. Ten day
        // ticks store 16,000 and ten night ticks add nothing, so the 20-tick average is 16,000 /
        // 20 = 800. With no neighbours, all 16,000 stays stored.
        for (int i = 0; i < 10; i++) {
            world.tick();
        }
        world.setDayTime(WINTER_NOON + 12_000L);
        for (int i = 0; i < 10; i++) {
            world.tick();
        }
        assertEquals(800L, combiner.getAverageGenerated());
        assertEquals(16_000L, combiner.getTotalGenerated());
        assertEquals(0L, combiner.getLastGenerated());
        assertEquals(16_000L, combiner.getEnergyStored());

        CompoundNBT saved = combiner.func_189515_b(new CompoundNBT());
        World other = world();
        SolarPanelCombinerTileEntity loaded = combiner(other);
        // The saved NBT is read into a fresh combiner in another world. Energy, counters and
        // inventory come back, and so do the panel count and the matrix tier.
        loaded.func_230337_a_(loaded.func_195044_w(), saved);
        assertEquals(16_000L, loaded.getEnergyStored());
        assertEquals(16_000L, loaded.getTotalGenerated());
        assertEquals(800L, loaded.getAverageGenerated());
        assertEquals(2, loaded.getPanelCount());
        assertEquals(1, loaded.getOverclockMatrixTier());
        assertEquals(2, loaded.getStackInSlot(0).func_190916_E());
        assertSame(SFTItems.COMBINER_OVERCLOCK_MATRIX.get(), loaded.getStackInSlot(36).func_77973_b());

        SUpdateTileEntityPacket packet = combiner.func_189518_D_();
        World client = world();
        SolarPanelCombinerTileEntity copy = combiner(client);
        // The packet is applied with a null connection. Equal update tags afterwards show the copy
        // ends up with the same synced data.
        copy.onDataPacket(null, packet);
        assertEquals(combiner.func_189517_E_(), copy.func_189517_E_());
    }

    @Test
    void breakingDropsEveryStack() {
        World world = world();
        filled(world, SFTItems.COMBINER_INDOOR_MATRIX, SFTItems.COMBINER_ARRAY_CORE);
        world.func_180501_a(AT, Blocks.field_150350_a.func_176223_P(), 3);
        // Replacing the block with air drops three stacks: the two panels as one stack first, then
        // the two upgrades. The tile entity is removed as well.
        assertEquals(3, world.getDroppedItems().size());
        assertEquals(2, world.getDroppedItems().get(0).func_190916_E());
        assertEquals(null, world.func_175625_s(AT));
    }

    @Test
    void screenBindsTheThemeAndListsStatisticsAndInfoOnHover() {
        World world = world();
        // Rain is on, but without an Atmospheric Collector it adds nothing.
        world.setWeather(true, false);
        filled(world, SFTItems.COMBINER_EFFICIENCY_MATRIX_2, SFTItems.COMBINER_INDOOR_MATRIX);
        world.tick();
        // The theme is set before the screen opens, so the render binds that theme's texture.
        SFTClientConfig.COMBINER_GUI_THEME.set(CombinerGuiTheme.QUANTUM);
        SolarPanelCombinerScreen screen = openScreen(world);

        List<String> stats = hover(screen, 230, 44);
        List<ResourceLocation> bound = Minecraft.func_71410_x().func_110434_K().getBoundTextures();
        // The theme's texture is the last one bound during the render.
        assertEquals(CombinerGuiTheme.QUANTUM.getTexture(), bound.get(bound.size() - 1));
        assertEquals("Advanced statistics", stats.get(0));
        assertTrue(stats.contains("Panels: 2 / 72"), stats.toString());
        assertTrue(stats.contains("Base generation: 80 FE/t"), stats.toString());
        // 832 = 800 + 32, where 32 is the Efficiency Matrix II's 40% of the 80 FE/t panel sum.
        assertTrue(stats.contains("Final generation: 832 FE/t"), stats.toString());
        assertTrue(stats.contains("Active"), stats.toString());

        List<String> info = hover(screen, 230, 73);
        assertEquals("Information", info.get(0));
        assertTrue(info.contains("Working"), info.toString());
        // The Indoor Matrix makes the sky line read bypassed.
        assertTrue(info.contains("Sky: bypassed"), info.toString());
        assertTrue(info.contains("Weather: rain"), info.toString());
        assertTrue(info.contains("Season: winter"), info.toString());
        // Two of the seven upgrade slots are in use.
        assertTrue(info.contains("Upgrades: 2 / 7"), info.toString());
        assertTrue(info.contains("Efficiency Matrix II"), info.toString());
        assertTrue(info.contains("Indoor Matrix"), info.toString());

        // A point outside both hover areas draws no tooltip.
        assertTrue(hover(screen, 100, 20).isEmpty());
    }

    @Test
    void combinerUpgradeTooltipsNameTheirEffectAndTheCombiner() {
        List<ITextComponent> tooltip = new ArrayList<>();
        Item item = SFTItems.COMBINER_ETERNAL_SUN_3.get();
        // Only the stack and the list are given; the other arguments are null. The result has
        // exactly two lines: the effect, then where the upgrade fits.
        item.func_77624_a(new ItemStack(item), null, tooltip, null);
        assertEquals(2, tooltip.size());
        assertEquals("Works at night; +400% of the panel sum.", tooltip.get(0).getString());
        assertEquals("Fits only in the Solar Panel Combiner.", tooltip.get(1).getString());
    }
}
