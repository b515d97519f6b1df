/*
 * Combines up to 36 slots of solar panel items (at most 2 counted per slot) and 7 upgrade slots
 * into one generator with a long-valued energy buffer. Each call to func_73660_a that passes its
 * world check does the same steps in order. It reapplies the buffer limits from config and
 * rebuilds the panel or upgrade cache if an inventory change flagged it. It then samples sky,
 * time, weather, biome and season, computes the generation and stores it in the buffer. Finally it
 * pushes up to the per-tick transfer limit to neighbors, trying the long energy capability first
 * and the Forge one second. Derived values and statistics are saved to NBT and sent in the update
 * tag, and the per-face capabilities expose an extract-only view of the buffer.
 */
package ru.belmedex.solarfluxtweaks.tile;

import java.util.EnumMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.block.BlockState;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.INamedContainerProvider;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SUpdateTileEntityPacket;
import net.minecraft.tileentity.ITickableTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityType;
import net.minecraft.util.Direction;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.biome.Biome;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.CapabilityEnergy;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;

import org.zeith.solarflux.block.SolarPanelBlockItem;

import ru.belmedex.solarfluxtweaks.api.energy.EnergyTransferHelper;
import ru.belmedex.solarfluxtweaks.api.energy.ForgeEnergyAdapter;
import ru.belmedex.solarfluxtweaks.api.energy.ILongEnergyStorage;
import ru.belmedex.solarfluxtweaks.api.energy.LongEnergyCapabilities;
import ru.belmedex.solarfluxtweaks.api.energy.LongEnergyStorage;
import ru.belmedex.solarfluxtweaks.api.energy.SafeLongMath;
import ru.belmedex.solarfluxtweaks.config.SFTConfig;
import ru.belmedex.solarfluxtweaks.container.SolarPanelCombinerContainer;
import ru.belmedex.solarfluxtweaks.items.CombinerUpgradeItem;
import ru.belmedex.solarfluxtweaks.registry.SFTTileEntities;

/**
 * Owns the inventory, the buffer and every cached generation value; the container reads them
 * through the getters below.
 */
public final class SolarPanelCombinerTileEntity extends TileEntity implements INamedContainerProvider, ITickableTileEntity
{
    /**
     * Panel slots form a 9 by 4 grid, giving 36 panel slots; with PANEL_STACK_LIMIT at 2 the panel
     * count tops out at 72, which is the highest array core threshold.
     */
    public static final int PANEL_COLUMNS = 9;
    public static final int PANEL_ROWS = 4;
    public static final int PANEL_SLOT_COUNT = PANEL_COLUMNS * PANEL_ROWS;
    /**
     * Both the item handler's slot limit and the counting in rebuildPanelCache cap a panel stack
     * at this many.
     */
    public static final int PANEL_STACK_LIMIT = 2;

    /**
     * Upgrade slots follow the panel slots, so indexes 36 to 42 hold upgrades and 43 slots exist
     * in total.
     */
    public static final int UPGRADE_SLOT_COUNT = 7;
    public static final int TOTAL_SLOT_COUNT = PANEL_SLOT_COUNT + UPGRADE_SLOT_COUNT;

    /**
     * Tag keys for the saved and synced state; renaming one makes older saves load that value as
     * zero or false.
     */
    private static final String NBT_INVENTORY = "Inventory";
    private static final String NBT_PANEL_COUNT = "PanelCount";
    private static final String NBT_BASE_GENERATION = "BaseGeneration";
    private static final String NBT_COMBINED_GENERATION = "CombinedGeneration";
    private static final String NBT_CURRENT_GENERATION = "CurrentGeneration";
    private static final String NBT_ACTIVE = "Active";
    private static final String NBT_SEES_SKY = "SeesSky";
    private static final String NBT_DAYTIME = "Daytime";
    private static final String NBT_ENERGY = "LongEnergy";
    private static final String NBT_LAST_GENERATED = "LastGenerated";
    private static final String NBT_LAST_OUTPUT = "LastOutput";
    private static final String NBT_OUTPUT_CURSOR = "OutputCursor";
    private static final String NBT_ETERNAL_SUN_TIER = "EternalSunTier";
    private static final String NBT_INDOOR_MATRIX = "IndoorMatrix";
    private static final String NBT_ATMOSPHERIC_COLLECTOR_TIER = "AtmosphericCollectorTier";
    private static final String NBT_RAINING = "Raining";
    private static final String NBT_THUNDERING = "Thundering";
    private static final String NBT_BIOME_BONUS_PERCENT = "BiomeBonusPercent";
    private static final String NBT_SEASON_BONUS_PERCENT = "SeasonBonusPercent";
    private static final String NBT_SEASON_INDEX = "SeasonIndex";
    private static final String NBT_EFFICIENCY_MATRIX_TIER = "EfficiencyMatrixTier";
    private static final String NBT_OVERCLOCK_MATRIX_TIER = "OverclockMatrixTier";
    private static final String NBT_ARRAY_CORE = "ArrayCore";
    private static final String NBT_ARRAY_CORE_BONUS_PERCENT = "ArrayCoreBonusPercent";
    private static final String NBT_TOTAL_GENERATED = "TotalGenerated";
    private static final String NBT_AVERAGE_GENERATED = "AverageGenerated";
    private static final String NBT_AVERAGE_OUTPUT = "AverageOutput";

    /**
     * Holds both panel and upgrade slots; its change callback flags the matching cache dirty
     * instead of rebuilding at once.
     */
    private final CombinerItemHandler inventory = new CombinerItemHandler();
    /**
     * Reassigned in reviveCaps after invalidation, which is why it is not final.
     */
    private LazyOptional<IItemHandler> inventoryCapability = LazyOptional.of(() -> this.inventory);

    /**
     * Filled by generation and drained both by pushEnergyToNeighbors and by neighbors pulling
     * through the per-face views; its limits are reset from config on every refreshEnergyLimits
     * call.
     */
    private final CombinerEnergyStorage energyStorage;
    /**
     * One extract-only view per face; the Forge map wraps that same per-face view in a
     * ForgeEnergyAdapter.
     */
    private final Map<Direction, LazyOptional<ILongEnergyStorage>> sidedLong = new EnumMap<>(Direction.class);
    private final Map<Direction, LazyOptional<IEnergyStorage>> sidedForge = new EnumMap<>(Direction.class);
    /**
     * Side-less capabilities hand out the real storage, which also accepts energy.
     */
    private LazyOptional<ILongEnergyStorage> internalLong;
    private LazyOptional<IEnergyStorage> internalForge;

    /**
     * Both start dirty so the first server call rebuilds the caches from whatever inventory was
     * loaded.
     */
    private boolean panelCacheDirty = true;
    private boolean upgradeCacheDirty = true;

    /**
     * Cached values derived from the inventory and the world; they are saved and synced so the
     * container and the receiving side can read them without recomputing.
     */
    private int panelCount;
    private long baseGeneration;
    private long combinedGeneration;
    private long currentGeneration;
    private boolean active;
    private boolean seesSky;
    private boolean daytime;
    private long lastGenerated;
    private long lastOutput;
    /**
     * Index of the face the next push starts from, kept in 0 to 5.
     */
    private int outputCursor;
    private int eternalSunTier;
    private boolean indoorMatrixInstalled;
    private int atmosphericCollectorTier;
    private boolean raining;
    private boolean thundering;
    private int biomeBonusPercent;
    private int seasonBonusPercent;
    private int seasonIndex;
    private int efficiencyMatrixTier;
    private int overclockMatrixTier;
    private boolean arrayCoreInstalled;
    private int arrayCoreBonusPercent;

    /**
     * Statistics use a 20-entry ring buffer; the sums hold the total of the stored entries so each
     * average is one division.
     */
    private static final int STATISTICS_WINDOW_TICKS = 20;
    private final long[] generatedSamples = new long[STATISTICS_WINDOW_TICKS];
    private final long[] outputSamples = new long[STATISTICS_WINDOW_TICKS];
    private int statisticsCursor;
    /**
     * Grows to 20 and then stays there, so early averages divide by the samples seen so far rather
     * than by 20.
     */
    private int statisticsSampleCount;
    private long statisticsGeneratedSum;
    private long statisticsOutputSum;
    private long averageGenerated;
    private long averageOutput;
    private long totalGenerated;

    public SolarPanelCombinerTileEntity()
    {
        super(SFTTileEntities.SOLAR_PANEL_COMBINER.get());

        // Capacity doubles as the receive limit, so one call can fill an empty buffer completely;
        // only extraction is bounded by the transfer setting.
        long capacity = SFTConfig.COMBINER_BUFFER_CAPACITY.get();
        long transfer = SFTConfig.COMBINER_TRANSFER_PER_TICK.get();
        this.energyStorage = new CombinerEnergyStorage(capacity, capacity, transfer);

        this.createEnergyCapabilities();
    }

    /**
     * Builds fresh LazyOptional instances; called from the constructor and again from reviveCaps
     * after the old ones were invalidated.
     */
    private void createEnergyCapabilities()
    {
        this.internalLong = LazyOptional.of(() -> this.energyStorage);
        this.internalForge = LazyOptional.of(() -> new ForgeEnergyAdapter(this.energyStorage));

        for(final Direction direction : Direction.values())
        {
            // One view object per face is captured by both lambdas, so the long and Forge
            // capabilities of a face share the same view.
            final OutputEnergyView view = new OutputEnergyView();
            this.sidedLong.put(direction, LazyOptional.of(() -> view));
            this.sidedForge.put(direction, LazyOptional.of(() -> new ForgeEnergyAdapter(view)));
        }
    }

    @Override
    public ITextComponent func_145748_c_()
    {
        return new TranslationTextComponent("container.solarfluxtweaks.solar_panel_combiner");
    }

    @Nullable
    @Override
    public Container createMenu(final int windowId, final PlayerInventory playerInventory, final PlayerEntity player)
    {
        return new SolarPanelCombinerContainer(windowId, playerInventory, this);
    }

    @Override
    public void func_73660_a()
    {
        // Nothing below runs without a world or when field_72995_K is true; markChangedAndSync
        // checks the same flag.
        if(this.field_145850_b == null || this.field_145850_b.field_72995_K) return;

        // Limits are reapplied each call so config changes take effect without reloading the
        // block.
        this.refreshEnergyLimits();
        // Both rebuilds recompute arrayCoreBonusPercent; running the upgrade rebuild second means
        // the stored percent sees both the new panel count and the new upgrade set.
        if(this.panelCacheDirty) this.rebuildPanelCache();
        if(this.upgradeCacheDirty) this.rebuildUpgradeCache();

        // Combined below with the indoor matrix flag; either one satisfies the sky requirement.
        final boolean newSeesSky = this.field_145850_b.func_226660_f_(this.field_174879_c.func_177984_a());
        // Thunder darkens the sky below daytime, so in a thunderstorm the time of day decides.
        final boolean newDaytime = this.field_145850_b.func_72935_r() || this.field_145850_b.func_72911_I()
                && this.field_145850_b.func_72820_D() % 24000L < 12000L;
        final boolean newRaining = this.field_145850_b.func_72896_J();
        final boolean newThundering = this.field_145850_b.func_72911_I();
        // Previous weather and environment values are kept before the fields are overwritten,
        // because calculateUpgradedGeneration reads the fields and must see this call's values
        // while the change check still needs the old ones.
        final boolean oldRaining = this.raining;
        final boolean oldThundering = this.thundering;
        final int oldBiomeBonusPercent = this.biomeBonusPercent;
        final int oldSeasonBonusPercent = this.seasonBonusPercent;
        final int oldSeasonIndex = this.seasonIndex;
        final int newBiomeBonusPercent = this.calculateBiomeBonusPercent();
        final int newSeasonIndex = this.calculateSeasonIndex();
        final int newSeasonBonusPercent = this.getSeasonBonusPercent(newSeasonIndex);

        this.raining = newRaining;
        this.thundering = newThundering;
        this.biomeBonusPercent = newBiomeBonusPercent;
        this.seasonIndex = newSeasonIndex;
        this.seasonBonusPercent = newSeasonBonusPercent;

        // Any eternal sun tier, even tier 1 which adds no bonus, lifts the time requirement; the
        // indoor matrix lifts the sky requirement.
        final boolean timeAllowed = newDaytime || this.eternalSunTier > 0;
        final boolean skyAllowed = newSeesSky || this.indoorMatrixInstalled;
        final boolean newActive = this.panelCount > 0 && timeAllowed && skyAllowed;
        // An inactive combiner computes nothing and the buffer receives nothing this call.
        final long newCurrentGeneration = newActive ? this.calculateUpgradedGeneration() : 0L;

        // generated is what the buffer accepted, which is less than newCurrentGeneration when the
        // buffer is nearly full; lastGenerated and the statistics record this accepted amount.
        final long generated = newCurrentGeneration > 0L
                ? this.energyStorage.receiveEnergy(newCurrentGeneration, false)
                : 0L;
        // Pushing after receiving lets energy generated in this call leave in the same call.
        final long output = this.pushEnergyToNeighbors();

        final boolean statisticsChanged = this.updateAdvancedStatistics(generated, output);

        // A sync is requested only when some displayed value changed, so a steady state sends no
        // update on each call.
        final boolean stateChanged = newSeesSky != this.seesSky
                || newDaytime != this.daytime
                || newRaining != oldRaining
                || newThundering != oldThundering
                || newBiomeBonusPercent != oldBiomeBonusPercent
                || newSeasonIndex != oldSeasonIndex
                || newSeasonBonusPercent != oldSeasonBonusPercent
                || newActive != this.active
                || newCurrentGeneration != this.currentGeneration
                || generated != this.lastGenerated
                || output != this.lastOutput
                || statisticsChanged;

        this.seesSky = newSeesSky;
        this.daytime = newDaytime;
        this.raining = newRaining;
        this.thundering = newThundering;
        this.active = newActive;
        this.currentGeneration = newCurrentGeneration;
        this.lastGenerated = generated;
        this.lastOutput = output;

        if(stateChanged) this.markChangedAndSync();
    }

    /**
     * Advances the ring buffer by one sample and recomputes both averages. Once the buffer is full
     * the entry at the cursor is the oldest sample, so its value leaves the sums before the new
     * one enters. Example: 20 samples summing 2000 with the oldest at 100; storing 160 gives 2060
     * and an average of 103.
     */
    private boolean updateAdvancedStatistics(final long generated, final long output)
    {
        final long oldGenerated = this.generatedSamples[this.statisticsCursor];
        final long oldOutput = this.outputSamples[this.statisticsCursor];

        // Clamping at zero stops a sum that saturated on the way up from going negative when an
        // old sample is removed.
        this.statisticsGeneratedSum = Math.max(0L, this.statisticsGeneratedSum - oldGenerated);
        this.statisticsOutputSum = Math.max(0L, this.statisticsOutputSum - oldOutput);

        this.generatedSamples[this.statisticsCursor] = generated;
        this.outputSamples[this.statisticsCursor] = output;
        this.statisticsGeneratedSum = SafeLongMath.saturatingAdd(this.statisticsGeneratedSum, generated);
        this.statisticsOutputSum = SafeLongMath.saturatingAdd(this.statisticsOutputSum, output);

        this.statisticsCursor = (this.statisticsCursor + 1) % STATISTICS_WINDOW_TICKS;
        if(this.statisticsSampleCount < STATISTICS_WINDOW_TICKS) this.statisticsSampleCount++;

        final long oldAverageGenerated = this.averageGenerated;
        final long oldAverageOutput = this.averageOutput;
        // Integer division; three samples summing 10 average to 3.
        this.averageGenerated = this.statisticsSampleCount == 0 ? 0L : this.statisticsGeneratedSum / this.statisticsSampleCount;
        this.averageOutput = this.statisticsSampleCount == 0 ? 0L : this.statisticsOutputSum / this.statisticsSampleCount;
        this.totalGenerated = SafeLongMath.saturatingAdd(this.totalGenerated, generated);

        // Кэшированные NBT-поля обновляются нечасто, но не вызывают markChanged()/sync на каждом тике.
        return this.statisticsCursor == 0
                && (this.averageGenerated != oldAverageGenerated
                || this.averageOutput != oldAverageOutput
                || generated > 0L);
    }

    /**
     * Called every server call and before energy is loaded from NBT, so the storage always carries
     * the current config limits.
     */
    private void refreshEnergyLimits()
    {
        final long capacity = SFTConfig.COMBINER_BUFFER_CAPACITY.get();
        final long transfer = SFTConfig.COMBINER_TRANSFER_PER_TICK.get();

        this.energyStorage.setCapacity(capacity);
        this.energyStorage.setMaxReceive(capacity);
        this.energyStorage.setMaxExtract(transfer);
    }

    /**
     * Pushes at most min(stored, transfer per tick) and returns the amount moved. Faces are
     * visited from outputCursor with wrap-around, so cursor 2 visits faces 2, 3, 4, 5, 0, 1, and
     * the loop stops early once the budget is spent. The cursor moves by one every call whatever
     * was moved, so no single neighbor is always served first.
     */
    private long pushEnergyToNeighbors()
    {
        final long budget = Math.min(
                this.energyStorage.getEnergyStored(),
                SafeLongMath.nonNegative(SFTConfig.COMBINER_TRANSFER_PER_TICK.get())
        );
        if(budget <= 0L || this.field_145850_b == null) return 0L;

        final Direction[] directions = Direction.values();
        long total = 0L;

        for(int offset = 0; offset < directions.length && total < budget; offset++)
        {
            final Direction direction = directions[(this.outputCursor + offset) % directions.length];
            final TileEntity target = this.field_145850_b.func_175625_s(this.field_174879_c.func_177972_a(direction));
            if(target == null || target == this) continue;

            final long remaining = budget - total;
            // The neighbor is queried on its face returned by func_176734_d rather than on this
            // block's face.
            final Direction targetSide = direction.func_176734_d();

            long moved = target.getCapability(LongEnergyCapabilities.LONG_ENERGY, targetSide)
                    .map(cap -> EnergyTransferHelper.transfer(this.energyStorage, cap, remaining))
                    .orElse(0L);

            // The Forge capability is tried only when the long transfer moved nothing, and its
            // transfer is further limited by the configured operations per tick.
            if(moved <= 0L)
            {
                moved = target.getCapability(CapabilityEnergy.ENERGY, targetSide)
                        .map(cap -> EnergyTransferHelper.transferToForge(
                                this.energyStorage,
                                cap,
                                remaining,
                                SFTConfig.COMBINER_FORGE_OPERATIONS_PER_TICK.get()
                        ))
                        .orElse(0L);
            }

            // Saturating add keeps the running total from wrapping past Long.MAX_VALUE.
            total = SafeLongMath.saturatingAdd(total, moved);
        }

        // Advances by one each call even when the budget was zero from the start is not reached;
        // an empty buffer returns earlier and leaves the cursor unchanged.
        this.outputCursor = (this.outputCursor + 1) % directions.length;
        return total;
    }

    /**
     * Rebuilds panelCount, baseGeneration and combinedGeneration from the panel slots. Each slot
     * adds its panel's generation times its stack size capped at 2. Example: slots with 2 panels
     * of 8 and 1 panel of 32 give a count of 3 and a base of 48, and a config multiplier of 2
     * makes the combined value 96.
     */
    private void rebuildPanelCache()
    {
        int newPanelCount = 0;
        long newBaseGeneration = 0L;

        for(int slot = 0; slot < PANEL_SLOT_COUNT; slot++)
        {
            final ItemStack stack = this.inventory.getStackInSlot(slot);
            // Empty stacks and items that are not solar panel block items add nothing.
            if(stack.func_190926_b() || !(stack.func_77973_b() instanceof SolarPanelBlockItem)) continue;

            final SolarPanelBlockItem panelItem = (SolarPanelBlockItem) stack.func_77973_b();
            final long perPanelGeneration = SafeLongMath.nonNegative(panelItem.panelBlock.panel.getPanelData().generation);
            final int count = Math.min(stack.func_190916_E(), PANEL_STACK_LIMIT);

            newPanelCount += count;
            newBaseGeneration = SafeLongMath.saturatingAdd(
                    newBaseGeneration,
                    SafeLongMath.saturatingMultiply(perPanelGeneration, count)
            );
        }

        final long multiplier = SafeLongMath.nonNegative(SFTConfig.COMBINER_BASE_GENERATION_MULTIPLIER.get());
        final long newCombinedGeneration = SafeLongMath.saturatingMultiply(newBaseGeneration, multiplier);
        boolean changed = newPanelCount != this.panelCount
                || newBaseGeneration != this.baseGeneration
                || newCombinedGeneration != this.combinedGeneration;

        this.panelCount = newPanelCount;
        this.baseGeneration = newBaseGeneration;
        this.combinedGeneration = newCombinedGeneration;
        this.panelCacheDirty = false;
        // The array core percent depends on panelCount, so it is recomputed only after the new
        // count is stored.
        this.arrayCoreBonusPercent = this.calculateArrayCoreBonusPercent();

        // Uses the active flag from the previous call, so an active combiner shows its new rate at
        // once while an inactive one stays at zero.
        final long newCurrentGeneration = this.active ? this.calculateUpgradedGeneration() : 0L;
        if(newCurrentGeneration != this.currentGeneration)
        {
            this.currentGeneration = newCurrentGeneration;
            changed = true;
        }

        if(changed) this.markChangedAndSync();
    }

    /**
     * Scans the upgrade slots. For tiered types the highest tier present wins and duplicates add
     * nothing, while the indoor matrix and array core are plain presence flags.
     */
    private void rebuildUpgradeCache()
    {
        int newEternalSunTier = 0;
        boolean newIndoorMatrix = false;
        int newAtmosphericCollectorTier = 0;
        int newEfficiencyMatrixTier = 0;
        int newOverclockMatrixTier = 0;
        boolean newArrayCoreInstalled = false;

        for(int slot = PANEL_SLOT_COUNT; slot < TOTAL_SLOT_COUNT; slot++)
        {
            final ItemStack stack = this.inventory.getStackInSlot(slot);
            if(stack.func_190926_b() || !(stack.func_77973_b() instanceof CombinerUpgradeItem)) continue;

            final CombinerUpgradeItem upgrade = (CombinerUpgradeItem) stack.func_77973_b();
            if(upgrade.getType() == CombinerUpgradeItem.Type.ETERNAL_SUN)
            {
                newEternalSunTier = Math.max(newEternalSunTier, upgrade.getTier());
            }
            else if(upgrade.getType() == CombinerUpgradeItem.Type.INDOOR_MATRIX)
            {
                newIndoorMatrix = true;
            }
            else if(upgrade.getType() == CombinerUpgradeItem.Type.ATMOSPHERIC_COLLECTOR)
            {
                newAtmosphericCollectorTier = Math.max(newAtmosphericCollectorTier, upgrade.getTier());
            }
            else if(upgrade.getType() == CombinerUpgradeItem.Type.EFFICIENCY_MATRIX)
            {
                newEfficiencyMatrixTier = Math.max(newEfficiencyMatrixTier, upgrade.getTier());
            }
            else if(upgrade.getType() == CombinerUpgradeItem.Type.OVERCLOCK_MATRIX)
            {
                newOverclockMatrixTier = Math.max(newOverclockMatrixTier, upgrade.getTier());
            }
            else if(upgrade.getType() == CombinerUpgradeItem.Type.ARRAY_CORE)
            {
                newArrayCoreInstalled = true;
            }
        }

        final boolean changed = newEternalSunTier != this.eternalSunTier
                || newIndoorMatrix != this.indoorMatrixInstalled
                || newAtmosphericCollectorTier != this.atmosphericCollectorTier
                || newEfficiencyMatrixTier != this.efficiencyMatrixTier
                || newOverclockMatrixTier != this.overclockMatrixTier
                || newArrayCoreInstalled != this.arrayCoreInstalled;

        this.eternalSunTier = newEternalSunTier;
        this.indoorMatrixInstalled = newIndoorMatrix;
        this.atmosphericCollectorTier = newAtmosphericCollectorTier;
        this.efficiencyMatrixTier = newEfficiencyMatrixTier;
        this.overclockMatrixTier = newOverclockMatrixTier;
        this.arrayCoreInstalled = newArrayCoreInstalled;
        this.arrayCoreBonusPercent = this.calculateArrayCoreBonusPercent();
        this.upgradeCacheDirty = false;

        if(changed) this.markChangedAndSync();
    }

    /**
     * Takes combinedGeneration, adds bonuses that are each computed from baseGeneration, then
     * multiplies by the overclock multiplier. Example: base 100, config multiplier 2, eternal sun
     * bonus 1, weather 10%, biome plus season 15%, efficiency 20% and array core 1000 basis points
     * give 200 + 100 + 10 + 15 + 20 + 10 = 355, and an overclock of 2 gives 710.
     */
    private long calculateUpgradedGeneration()
    {
        long bonus = 0L;
        // Tiers 0 and 1 fall to the default and add nothing.
        switch(this.eternalSunTier)
        {
            case 2: bonus = SFTConfig.COMBINER_ETERNAL_SUN_2_BONUS.get(); break;
            case 3: bonus = SFTConfig.COMBINER_ETERNAL_SUN_3_BONUS.get(); break;
            case 4: bonus = SFTConfig.COMBINER_ETERNAL_SUN_4_BONUS.get(); break;
            case 5: bonus = SFTConfig.COMBINER_ETERNAL_SUN_5_BONUS.get(); break;
            default: break;
        }

        // The eternal sun bonus is a whole multiple of base, not a percent: a bonus of 3 adds
        // three times base.
        final long extra = SafeLongMath.saturatingMultiply(this.baseGeneration, SafeLongMath.nonNegative(bonus));
        long result = SafeLongMath.saturatingAdd(this.combinedGeneration, extra);

        final int weatherBonusPercent = this.getAtmosphericWeatherBonusPercent();
        final long weatherExtra = SafeLongMath.saturatingMultiplyDivide(this.baseGeneration, weatherBonusPercent, 100L);
        result = SafeLongMath.saturatingAdd(result, weatherExtra);

        // Negative biome or season percents count as zero, so neither can lower output; adding
        // them as longs avoids int overflow.
        final long environmentalBonusPercent = (long) Math.max(0, this.biomeBonusPercent)
                + Math.max(0, this.seasonBonusPercent);
        final long environmentalExtra = SafeLongMath.saturatingMultiplyDivide(
                this.baseGeneration,
                environmentalBonusPercent,
                100L
        );
        result = SafeLongMath.saturatingAdd(result, environmentalExtra);

        final long efficiencyExtra = SafeLongMath.saturatingMultiplyDivide(
                this.baseGeneration,
                this.getEfficiencyMatrixBonusPercent(),
                100L
        );
        result = SafeLongMath.saturatingAdd(result, efficiencyExtra);

        // Basis points (10,000 means 100%) let bonuses below 1% still count.
        final long arrayCoreExtra = SafeLongMath.saturatingMultiplyDivide(
                this.baseGeneration,
                this.getArrayCoreBonusBasisPoints(),
                10_000L
        );
        result = SafeLongMath.saturatingAdd(result, arrayCoreExtra);

        return SafeLongMath.saturatingMultiply(result, this.getOverclockMatrixMultiplier());
    }


    /**
     * Returns the array core bonus in basis points: 4000 at 72 panels, 2000 at 36 or more and 1000
     * at 18 or more. Below 18 it gives 25 per slot holding a full stack of 2, so 5 full slots give
     * 125. Without an array core it returns 0 before scanning.
     */
    private int calculateArrayCoreBonusBasisPoints()
    {
        if(!this.arrayCoreInstalled) return 0;

        if(this.panelCount >= 72) return 4_000;
        if(this.panelCount >= 36) return 2_000;
        if(this.panelCount >= 18) return 1_000;

        int fullSlots = 0;
        for(int slot = 0; slot < PANEL_SLOT_COUNT; slot++)
        {
            final ItemStack stack = this.inventory.getStackInSlot(slot);
            if(!stack.func_190926_b()
                    && stack.func_77973_b() instanceof SolarPanelBlockItem
                    && stack.func_190916_E() >= PANEL_STACK_LIMIT)
            {
                fullSlots++;
            }
        }

        return Math.min(1_000, fullSlots * 25);
    }

    /**
     * Rescans the panel slots on every call, so generation always uses the current inventory
     * rather than the stored percent.
     */
    private int getArrayCoreBonusBasisPoints()
    {
        return this.arrayCoreInstalled ? this.calculateArrayCoreBonusBasisPoints() : 0;
    }

    /**
     * Integer division drops the fraction, so 125 basis points become 1 percent; the stored field
     * set from this is only saved and synced, while generation uses the basis points directly.
     */
    private int calculateArrayCoreBonusPercent()
    {
        return this.calculateArrayCoreBonusBasisPoints() / 100;
    }

    private int getArrayCoreBonusPercent()
    {
        return this.getArrayCoreBonusBasisPoints() / 100;
    }

    /**
     * No overclock tier yields 1, which leaves the generation unchanged.
     */
    private long getOverclockMatrixMultiplier()
    {
        switch(this.overclockMatrixTier)
        {
            case 1: return SFTConfig.COMBINER_OVERCLOCK_MATRIX_1_MULTIPLIER.get();
            case 2: return SFTConfig.COMBINER_OVERCLOCK_MATRIX_2_MULTIPLIER.get();
            case 3: return SFTConfig.COMBINER_OVERCLOCK_MATRIX_3_MULTIPLIER.get();
            case 4: return SFTConfig.COMBINER_OVERCLOCK_MATRIX_4_MULTIPLIER.get();
            case 5: return SFTConfig.COMBINER_OVERCLOCK_MATRIX_5_MULTIPLIER.get();
            case 6: return SFTConfig.COMBINER_OVERCLOCK_MATRIX_6_MULTIPLIER.get();
            default: return 1L;
        }
    }

    /**
     * Tier 0 yields 0, so efficiencyExtra is zero without the upgrade.
     */
    private int getEfficiencyMatrixBonusPercent()
    {
        switch(this.efficiencyMatrixTier)
        {
            case 1: return SFTConfig.COMBINER_EFFICIENCY_MATRIX_1_BONUS_PERCENT.get();
            case 2: return SFTConfig.COMBINER_EFFICIENCY_MATRIX_2_BONUS_PERCENT.get();
            case 3: return SFTConfig.COMBINER_EFFICIENCY_MATRIX_3_BONUS_PERCENT.get();
            case 4: return SFTConfig.COMBINER_EFFICIENCY_MATRIX_4_BONUS_PERCENT.get();
            case 5: return SFTConfig.COMBINER_EFFICIENCY_MATRIX_5_BONUS_PERCENT.get();
            case 6: return SFTConfig.COMBINER_EFFICIENCY_MATRIX_6_BONUS_PERCENT.get();
            case 7: return SFTConfig.COMBINER_EFFICIENCY_MATRIX_7_BONUS_PERCENT.get();
            default: return 0;
        }
    }

    /**
     * Thresholds are checked in order and the first match wins. Example: temperature 0.8 with
     * downfall 0.5 fails the first three tests and gets the warm bonus, while temperature 0.5 with
     * downfall 0.5 gets 0.
     */
    private int calculateBiomeBonusPercent()
    {
        if(this.field_145850_b == null) return 0;

        final Biome biome = this.field_145850_b.func_226691_t_(this.field_174879_c);
        final float temperature = biome.func_242445_k();
        final float downfall = biome.func_76727_i();

        if(temperature >= 1.5F && downfall <= 0.2F)
            return SFTConfig.COMBINER_BIOME_VERY_HOT_DRY_BONUS_PERCENT.get();

        if(temperature >= 0.9F && downfall <= 0.4F)
            return SFTConfig.COMBINER_BIOME_HOT_DRY_BONUS_PERCENT.get();

        if(downfall <= 0.3F)
            return SFTConfig.COMBINER_BIOME_DRY_BONUS_PERCENT.get();

        if(temperature >= 0.7F)
            return SFTConfig.COMBINER_BIOME_WARM_BONUS_PERCENT.get();

        return 0;
    }

    /**
     * The day number is world time over 24000, and the season index is the day number over the
     * season length, modulo 4. Example: a length of 7 and day 15 give 15 / 7 = 2, the autumn
     * entry. Math.max(1, ...) stops a zero config from dividing by zero.
     */
    private int calculateSeasonIndex()
    {
        if(this.field_145850_b == null) return 0;

        final long day = Math.floorDiv(this.field_145850_b.func_72820_D(), 24000L);
        final int seasonLength = Math.max(1, SFTConfig.COMBINER_SEASON_LENGTH_DAYS.get());
        // floorDiv and floorMod keep the result in 0 to 3 even for negative time.
        return (int) Math.floorMod(Math.floorDiv(day, seasonLength), 4L);
    }

    private int getSeasonBonusPercent(final int season)
    {
        // floorMod maps any int into 0 to 3, and 3 lands on the default winter entry.
        switch(Math.floorMod(season, 4))
        {
            case 0: return SFTConfig.COMBINER_SEASON_SPRING_BONUS_PERCENT.get();
            case 1: return SFTConfig.COMBINER_SEASON_SUMMER_BONUS_PERCENT.get();
            case 2: return SFTConfig.COMBINER_SEASON_AUTUMN_BONUS_PERCENT.get();
            default: return SFTConfig.COMBINER_SEASON_WINTER_BONUS_PERCENT.get();
        }
    }

    /**
     * Tier 2 and above share the tier 2 settings; thunder is checked before rain, so a
     * thunderstorm gets only the thunder bonus.
     */
    private int getAtmosphericWeatherBonusPercent()
    {
        if(this.atmosphericCollectorTier <= 0) return 0;

        if(this.atmosphericCollectorTier >= 2)
        {
            if(this.thundering) return SFTConfig.COMBINER_ATMOSPHERIC_2_THUNDER_BONUS_PERCENT.get();
            if(this.raining) return SFTConfig.COMBINER_ATMOSPHERIC_2_RAIN_BONUS_PERCENT.get();
            return 0;
        }

        if(this.thundering) return SFTConfig.COMBINER_ATMOSPHERIC_1_THUNDER_BONUS_PERCENT.get();
        if(this.raining) return SFTConfig.COMBINER_ATMOSPHERIC_1_RAIN_BONUS_PERCENT.get();
        return 0;
    }

    /**
     * Calls func_70296_d always, then func_184138_a with the unchanged state as both old and new
     * and flag 3, but only when field_72995_K is false.
     */
    private void markChangedAndSync()
    {
        this.func_70296_d();
        if(this.field_145850_b != null && !this.field_145850_b.field_72995_K)
        {
            final BlockState state = this.func_195044_w();
            this.field_145850_b.func_184138_a(this.field_174879_c, state, state, 3);
        }
    }

    /**
     * The Value variants compute from tiers and config at call time; the other getters return
     * cached fields.
     */
    public int getSlotCount(){ return TOTAL_SLOT_COUNT; }
    public ItemStack getStackInSlot(final int slot){ return this.inventory.getStackInSlot(slot); }
    public IItemHandler getInventory(){ return this.inventory; }

    public int getPanelCount(){ return this.panelCount; }
    public long getBaseGeneration(){ return this.baseGeneration; }
    public long getCombinedGeneration(){ return this.combinedGeneration; }
    public long getCurrentGeneration(){ return this.currentGeneration; }
    public boolean isActive(){ return this.active; }
    public boolean doesSeeSky(){ return this.seesSky; }
    public boolean isDaytime(){ return this.daytime; }
    public int getEternalSunTier(){ return this.eternalSunTier; }
    public boolean hasIndoorMatrix(){ return this.indoorMatrixInstalled; }
    public int getAtmosphericCollectorTier(){ return this.atmosphericCollectorTier; }
    public int getEfficiencyMatrixTier(){ return this.efficiencyMatrixTier; }
    public int getEfficiencyMatrixBonusPercentValue(){ return this.getEfficiencyMatrixBonusPercent(); }
    public boolean hasArrayCore(){ return this.arrayCoreInstalled; }
    public int getArrayCoreBonusPercentValue(){ return this.getArrayCoreBonusPercent(); }
    public int getOverclockMatrixTier(){ return this.overclockMatrixTier; }
    public long getOverclockMatrixMultiplierValue(){ return this.getOverclockMatrixMultiplier(); }
    public boolean isRaining(){ return this.raining; }
    public boolean isThundering(){ return this.thundering; }
    public int getAtmosphericWeatherBonusPercentValue(){ return this.getAtmosphericWeatherBonusPercent(); }
    public int getBiomeBonusPercent(){ return this.biomeBonusPercent; }
    public int getSeasonBonusPercent(){ return this.seasonBonusPercent; }
    public int getSeasonIndex(){ return this.seasonIndex; }

    /**
     * Same non-negative biome plus season sum that calculateUpgradedGeneration applies, clamped to
     * Integer.MAX_VALUE.
     */
    public int getEnvironmentalBonusPercent()
    {
        final long total = (long) Math.max(0, this.biomeBonusPercent) + Math.max(0, this.seasonBonusPercent);
        return total > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) total;
    }

    public boolean isTimeRequirementBypassed(){ return this.eternalSunTier > 0; }
    public boolean isSkyRequirementBypassed(){ return this.indoorMatrixInstalled; }
    public ILongEnergyStorage getEnergyStorage(){ return this.energyStorage; }
    public long getEnergyStored(){ return this.energyStorage.getEnergyStored(); }
    public long getEnergyCapacity(){ return this.energyStorage.getMaxEnergyStored(); }
    public long getLastGenerated(){ return this.lastGenerated; }
    public long getLastOutput(){ return this.lastOutput; }
    public long getAverageGenerated(){ return this.averageGenerated; }
    public long getAverageOutput(){ return this.averageOutput; }
    public long getTotalGenerated(){ return this.totalGenerated; }

    /**
     * Integer division by a multiplier of at least 1, so a zero or negative config cannot divide
     * by zero; 711 with an overclock of 2 reports 355.
     */
    public long getGenerationBeforeOverclock()
    {
        final long multiplier = Math.max(1L, this.getOverclockMatrixMultiplier());
        return this.currentGeneration / multiplier;
    }

    /**
     * Reports every additive bonus as one percent of base. A config multiplier m counts as (m - 1)
     * * 100, so 2 gives 100, and an eternal sun bonus of 1 also gives 100. The array core part is
     * in whole percent here, so its fraction is lost.
     */
    public int getTotalAdditiveBonusPercent()
    {
        long eternal = 0L;
        switch(this.eternalSunTier)
        {
            case 2: eternal = SFTConfig.COMBINER_ETERNAL_SUN_2_BONUS.get() * 100L; break;
            case 3: eternal = SFTConfig.COMBINER_ETERNAL_SUN_3_BONUS.get() * 100L; break;
            case 4: eternal = SFTConfig.COMBINER_ETERNAL_SUN_4_BONUS.get() * 100L; break;
            case 5: eternal = SFTConfig.COMBINER_ETERNAL_SUN_5_BONUS.get() * 100L; break;
            default: break;
        }

        final long combiner = Math.max(0L, SFTConfig.COMBINER_BASE_GENERATION_MULTIPLIER.get() - 1L) * 100L;
        final long total = combiner
                + eternal
                + this.getAtmosphericWeatherBonusPercentValue()
                + this.getEnvironmentalBonusPercent()
                + this.getEfficiencyMatrixBonusPercentValue()
                + this.getArrayCoreBonusPercentValue();

        return total > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) total;
    }

    /**
     * Panel slots are 0 to 35 and upgrade slots 36 to 42; any other index is neither, which the
     * item handler treats as invalid with limit 0.
     */
    public static boolean isPanelSlot(final int slot){ return slot >= 0 && slot < PANEL_SLOT_COUNT; }
    public static boolean isUpgradeSlot(final int slot){ return slot >= PANEL_SLOT_COUNT && slot < TOTAL_SLOT_COUNT; }

    /**
     * The item handler is the same for every side. Energy queries without a side get the full
     * storage; with a side they get that face's extract-only view, so neighbors can pull but never
     * insert.
     */
    @Nonnull
    @Override
    public <T> LazyOptional<T> getCapability(@Nonnull final Capability<T> capability, @Nullable final Direction side)
    {
        if(capability == CapabilityItemHandler.ITEM_HANDLER_CAPABILITY)
            return this.inventoryCapability.cast();

        if(capability == LongEnergyCapabilities.LONG_ENERGY)
            return side == null ? this.internalLong.cast() : this.sidedLong.get(side).cast();

        if(capability == CapabilityEnergy.ENERGY)
            return side == null ? this.internalForge.cast() : this.sidedForge.get(side).cast();

        return super.getCapability(capability, side);
    }

    /**
     * Writes inventory, energy and every cached value under the keys above.
     */
    @Override
    public CompoundNBT func_189515_b(final CompoundNBT tag)
    {
        super.func_189515_b(tag);
        tag.func_218657_a(NBT_INVENTORY, this.inventory.serializeNBT());
        tag.func_218657_a(NBT_ENERGY, this.energyStorage.serializeNBT());
        this.writeGenerationData(tag);
        return tag;
    }

    /**
     * Loads the inventory, then the limits, then the energy, then the cached values, and finally
     * flags both caches dirty so the next server call recomputes from the loaded inventory.
     */
    @Override
    public void func_230337_a_(final BlockState state, final CompoundNBT tag)
    {
        super.func_230337_a_(state, tag);
        // Type 10 is the NBT compound id; a missing or wrong-typed entry leaves the current
        // contents in place.
        if(tag.func_150297_b(NBT_INVENTORY, 10)) this.inventory.deserializeNBT(tag.func_74775_l(NBT_INVENTORY));
        this.refreshEnergyLimits();
        if(tag.func_150297_b(NBT_ENERGY, 10)) this.energyStorage.deserializeNBT(tag.func_74775_l(NBT_ENERGY));
        this.readGenerationData(tag);
        this.panelCacheDirty = true;
        this.upgradeCacheDirty = true;
    }

    private void writeGenerationData(final CompoundNBT tag)
    {
        tag.func_74768_a(NBT_PANEL_COUNT, this.panelCount);
        tag.func_74772_a(NBT_BASE_GENERATION, this.baseGeneration);
        tag.func_74772_a(NBT_COMBINED_GENERATION, this.combinedGeneration);
        tag.func_74772_a(NBT_CURRENT_GENERATION, this.currentGeneration);
        tag.func_74757_a(NBT_ACTIVE, this.active);
        tag.func_74757_a(NBT_SEES_SKY, this.seesSky);
        tag.func_74757_a(NBT_DAYTIME, this.daytime);
        tag.func_74772_a(NBT_LAST_GENERATED, this.lastGenerated);
        tag.func_74772_a(NBT_LAST_OUTPUT, this.lastOutput);
        tag.func_74768_a(NBT_OUTPUT_CURSOR, this.outputCursor);
        tag.func_74768_a(NBT_ETERNAL_SUN_TIER, this.eternalSunTier);
        tag.func_74757_a(NBT_INDOOR_MATRIX, this.indoorMatrixInstalled);
        tag.func_74768_a(NBT_ATMOSPHERIC_COLLECTOR_TIER, this.atmosphericCollectorTier);
        tag.func_74757_a(NBT_RAINING, this.raining);
        tag.func_74757_a(NBT_THUNDERING, this.thundering);
        tag.func_74768_a(NBT_BIOME_BONUS_PERCENT, this.biomeBonusPercent);
        tag.func_74768_a(NBT_SEASON_BONUS_PERCENT, this.seasonBonusPercent);
        tag.func_74768_a(NBT_SEASON_INDEX, this.seasonIndex);
        tag.func_74768_a(NBT_EFFICIENCY_MATRIX_TIER, this.efficiencyMatrixTier);
        tag.func_74768_a(NBT_OVERCLOCK_MATRIX_TIER, this.overclockMatrixTier);
        tag.func_74757_a(NBT_ARRAY_CORE, this.arrayCoreInstalled);
        tag.func_74768_a(NBT_ARRAY_CORE_BONUS_PERCENT, this.arrayCoreBonusPercent);
        tag.func_74772_a(NBT_TOTAL_GENERATED, this.totalGenerated);
        tag.func_74772_a(NBT_AVERAGE_GENERATED, this.averageGenerated);
        tag.func_74772_a(NBT_AVERAGE_OUTPUT, this.averageOutput);
    }

    /**
     * Missing keys read as 0 or false. Negative longs become 0, and tiers are clamped to the
     * ranges the switches handle: eternal sun 0 to 5, atmospheric 0 to 2, efficiency 0 to 7 and
     * overclock 0 to 6. The array core percent is clamped to 0 to 40, the cursor to 0 to 5 and the
     * season to 0 to 3. The sample buffer is not stored, so it restarts empty and the next sample
     * replaces the loaded averages.
     */
    private void readGenerationData(final CompoundNBT tag)
    {
        this.panelCount = tag.func_74762_e(NBT_PANEL_COUNT);
        this.baseGeneration = SafeLongMath.nonNegative(tag.func_74763_f(NBT_BASE_GENERATION));
        this.combinedGeneration = SafeLongMath.nonNegative(tag.func_74763_f(NBT_COMBINED_GENERATION));
        this.currentGeneration = SafeLongMath.nonNegative(tag.func_74763_f(NBT_CURRENT_GENERATION));
        this.active = tag.func_74767_n(NBT_ACTIVE);
        this.seesSky = tag.func_74767_n(NBT_SEES_SKY);
        this.daytime = tag.func_74767_n(NBT_DAYTIME);
        this.lastGenerated = SafeLongMath.nonNegative(tag.func_74763_f(NBT_LAST_GENERATED));
        this.lastOutput = SafeLongMath.nonNegative(tag.func_74763_f(NBT_LAST_OUTPUT));
        this.outputCursor = Math.floorMod(tag.func_74762_e(NBT_OUTPUT_CURSOR), Direction.values().length);
        this.eternalSunTier = Math.max(0, Math.min(5, tag.func_74762_e(NBT_ETERNAL_SUN_TIER)));
        this.indoorMatrixInstalled = tag.func_74767_n(NBT_INDOOR_MATRIX);
        this.atmosphericCollectorTier = Math.max(0, Math.min(2, tag.func_74762_e(NBT_ATMOSPHERIC_COLLECTOR_TIER)));
        this.raining = tag.func_74767_n(NBT_RAINING);
        this.thundering = tag.func_74767_n(NBT_THUNDERING);
        this.biomeBonusPercent = Math.max(0, tag.func_74762_e(NBT_BIOME_BONUS_PERCENT));
        this.seasonBonusPercent = Math.max(0, tag.func_74762_e(NBT_SEASON_BONUS_PERCENT));
        this.seasonIndex = Math.floorMod(tag.func_74762_e(NBT_SEASON_INDEX), 4);
        this.efficiencyMatrixTier = Math.max(0, Math.min(7, tag.func_74762_e(NBT_EFFICIENCY_MATRIX_TIER)));
        this.overclockMatrixTier = Math.max(0, Math.min(6, tag.func_74762_e(NBT_OVERCLOCK_MATRIX_TIER)));
        this.arrayCoreInstalled = tag.func_74767_n(NBT_ARRAY_CORE);
        this.arrayCoreBonusPercent = Math.max(0, Math.min(40, tag.func_74762_e(NBT_ARRAY_CORE_BONUS_PERCENT)));
        this.totalGenerated = SafeLongMath.nonNegative(tag.func_74763_f(NBT_TOTAL_GENERATED));
        this.averageGenerated = SafeLongMath.nonNegative(tag.func_74763_f(NBT_AVERAGE_GENERATED));
        this.averageOutput = SafeLongMath.nonNegative(tag.func_74763_f(NBT_AVERAGE_OUTPUT));
    }

    /**
     * Same payload as func_189515_b on top of super.func_189517_E_, so the receiving side gets
     * inventory, energy and all cached values.
     */
    @Override
    public CompoundNBT func_189517_E_()
    {
        final CompoundNBT tag = super.func_189517_E_();
        tag.func_218657_a(NBT_INVENTORY, this.inventory.serializeNBT());
        tag.func_218657_a(NBT_ENERGY, this.energyStorage.serializeNBT());
        this.writeGenerationData(tag);
        return tag;
    }

    /**
     * Reuses the full loader, so received data also marks both caches dirty on the receiving side.
     */
    @Override
    public void handleUpdateTag(final BlockState state, final CompoundNBT tag)
    {
        this.func_230337_a_(state, tag);
    }

    @Nullable
    @Override
    public SUpdateTileEntityPacket func_189518_D_()
    {
        // Wraps the update tag with this block's position and id 0.
        return new SUpdateTileEntityPacket(this.field_174879_c, 0, this.func_189517_E_());
    }

    @Override
    public void onDataPacket(final NetworkManager net, final SUpdateTileEntityPacket packet)
    {
        // Passes the packet's tag through handleUpdateTag with the current block state.
        this.handleUpdateTag(this.func_195044_w(), packet.func_148857_g());
    }

    /**
     * Invalidates every capability handed out so holders drop their references.
     */
    @Override
    public void func_145843_s()
    {
        super.func_145843_s();
        this.inventoryCapability.invalidate();
        this.internalLong.invalidate();
        this.internalForge.invalidate();
        this.sidedLong.values().forEach(LazyOptional::invalidate);
        this.sidedForge.values().forEach(LazyOptional::invalidate);
    }

    /**
     * Clears the per-face maps before createEnergyCapabilities refills them; that call also
     * replaces the side-less energy optionals.
     */
    @Override
    public void reviveCaps()
    {
        super.reviveCaps();
        this.inventoryCapability = LazyOptional.of(() -> this.inventory);
        this.sidedLong.clear();
        this.sidedForge.clear();
        this.createEnergyCapabilities();
    }

    /**
     * Allows panel items only in panel slots and upgrades only in upgrade slots, at most 2 and 1
     * per slot.
     */
    private final class CombinerItemHandler extends ItemStackHandler
    {
        private CombinerItemHandler(){ super(TOTAL_SLOT_COUNT); }

        @Override
        public boolean isItemValid(final int slot, @Nonnull final ItemStack stack)
        {
            if(isPanelSlot(slot)) return stack.func_77973_b() instanceof SolarPanelBlockItem;
            if(isUpgradeSlot(slot)) return stack.func_77973_b() instanceof CombinerUpgradeItem;
            return false;
        }

        @Override
        public int getSlotLimit(final int slot)
        {
            if(isPanelSlot(slot)) return PANEL_STACK_LIMIT;
            if(isUpgradeSlot(slot)) return 1;
            return 0;
        }

        /**
         * Only flags the cache; the rebuild waits for the next server call, so several changes in
         * one tick cost a single rebuild.
         */
        @Override
        protected void onContentsChanged(final int slot)
        {
            if(isPanelSlot(slot)) SolarPanelCombinerTileEntity.this.panelCacheDirty = true;
            if(isUpgradeSlot(slot)) SolarPanelCombinerTileEntity.this.upgradeCacheDirty = true;
            SolarPanelCombinerTileEntity.this.func_70296_d();
        }
    }

    /**
     * onEnergyChanged only calls func_70296_d; syncing is left to the change check in
     * func_73660_a.
     */
    private final class CombinerEnergyStorage extends LongEnergyStorage
    {
        private CombinerEnergyStorage(final long capacity, final long maxReceive, final long maxExtract)
        {
            super(capacity, maxReceive, maxExtract);
        }

        @Override
        protected void onEnergyChanged()
        {
            SolarPanelCombinerTileEntity.this.func_70296_d();
        }
    }

    /**
     * Passes extraction through to the shared buffer and refuses all input, reporting 0 for
     * receiveEnergy and getMaxReceive.
     */
    private final class OutputEnergyView implements ILongEnergyStorage
    {
        @Override
        public long receiveEnergy(final long maxReceive, final boolean simulate){ return 0L; }

        @Override
        public long extractEnergy(final long maxExtract, final boolean simulate)
        {
            return SolarPanelCombinerTileEntity.this.energyStorage.extractEnergy(maxExtract, simulate);
        }

        @Override
        public long getEnergyStored(){ return SolarPanelCombinerTileEntity.this.energyStorage.getEnergyStored(); }

        @Override
        public long getMaxEnergyStored(){ return SolarPanelCombinerTileEntity.this.energyStorage.getMaxEnergyStored(); }

        @Override
        public long getMaxReceive(){ return 0L; }

        @Override
        public long getMaxExtract(){ return SolarPanelCombinerTileEntity.this.energyStorage.getMaxExtract(); }

        @Override
        public boolean canExtract(){ return SolarPanelCombinerTileEntity.this.energyStorage.canExtract(); }

        @Override
        public boolean canReceive(){ return false; }
    }
}
