/*
 * Runs a block entity that holds up to 36 solar panel stacks and 7 upgrade items. Each server tick
 * it turns the panels' summed generation into energy and stores it in a long buffer, which
 * adjacent blocks can drain. Any inventory change rebuilds the cached stats at once and marks them
 * dirty. The tick then refreshes the stats again when they are dirty or after a configured
 * interval, before it computes generation. Generation is the cached base times an environment
 * factor of 0 or 1, times an additive bonus built from the installed upgrades. Energy leaves by
 * the tick's push to neighbours or by neighbours pulling through the exposed storage, and each
 * path is capped by the transfer limit.
 */
package ru.belmedex.solarfluxtweaks.tile;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.ITickable;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraft.world.biome.Biome;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.energy.CapabilityEnergy;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.ItemStackHandler;

import ru.belmedex.solarfluxtweaks.SFTConfig;
import ru.belmedex.solarfluxtweaks.SolarFluxTweaks;
import ru.belmedex.solarfluxtweaks.items.ItemCombinerUpgrade;

import tk.zeitheron.solarflux.block.BlockBaseSolar;

/**
 * The combiner has its own RF buffer and pushes energy directly to neighbours.
 */
public class TilePanelCombiner extends TileEntity implements ITickable
{
    /**
     * Each panel slot accepts at most two items on insertion, so 36 slots hold 72 panels, the top
     * tier in arrayCoreBonus.
     */
    public static final int PANEL_SLOTS = 36;
    public static final int UPGRADE_SLOTS = 7;
    /**
     * Buffer size without the quantum battery; recalculateStats swaps it for Integer.MAX_VALUE
     * when that upgrade is installed.
     */
    public static final long BASE_CAPACITY = 100000L;

    /**
     * The tick and recalculateStats keep this at or below capacity; extraction and pushing lower
     * it.
     */
    private long energy;
    private long lastGeneration;
    private long transferLimit, capacity;
    private long cachedBaseGeneration;
    /**
     * These lifetime counters are saved to NBT: totalGenerated sums only energy that fit in the
     * buffer, while maxGeneration and activeTicks follow raw generation.
     */
    private long totalGenerated;
    private long maxGeneration;
    private long activeTicks;
    /**
     * Counts cached by recalculateStats for the getters, so the getters need not rescan the slots.
     */
    private int cachedPanelCount;
    private int cachedFilledPanelSlots;
    private int cachedUpgradeCount;

    /**
     * Starts true so the first tick recalculates; a lastStatsRecalculation of -1 forces that as
     * well.
     */
    private boolean statsDirty = true;
    private long lastStatsRecalculation = -1L;

    /**
     * Panel inventory; it accepts only stacks whose item block is a BlockBaseSolar, and every
     * change refreshes the cached stats immediately.
     */
    private final ItemStackHandler panels = new ItemStackHandler(PANEL_SLOTS)
    {
        @Override
        public boolean isItemValid(int slot, ItemStack stack)
        {
            return isSolarPanel(stack);
        }

        @Override
        protected void onContentsChanged(int slot)
        {
            markDirtyAndRefresh();
        }

        @Override
        public int getSlotLimit(int slot)
        {
            return 2;
        }
    };

    /**
     * Upgrade inventory that accepts only ItemCombinerUpgrade items, one per slot on insertion, so
     * hasUpgrade depends only on presence.
     */
    private final ItemStackHandler upgrades = new ItemStackHandler(UPGRADE_SLOTS)
    {
        @Override
        public boolean isItemValid(int slot, ItemStack stack)
        {
            return stack.func_77973_b() instanceof ItemCombinerUpgrade;
        }

        @Override
        protected void onContentsChanged(int slot)
        {
            markDirtyAndRefresh();
        }

        @Override
        public int getSlotLimit(int slot)
        {
            return 1;
        }
    };

    /**
     * Runs recalculateStats so capacity and transferLimit hold their defaults of 100000 and 1000
     * before any world or NBT is attached.
     */
    public TilePanelCombiner()
    {
        recalculateStats();
    }

    public int getPanelSlots()
    {
        return PANEL_SLOTS;
    }

    public int getUpgradeSlots()
    {
        return UPGRADE_SLOTS;
    }

    public ItemStack getPanelStack(int slot)
    {
        return panels.getStackInSlot(slot);
    }

    public ItemStack getUpgradeStack(int slot)
    {
        return upgrades.getStackInSlot(slot);
    }

    public long getEnergyLong()
    {
        return energy;
    }

    public long getCapacityLong()
    {
        return capacity;
    }

    public long getLastGeneration()
    {
        return lastGeneration;
    }

    public long getTransferLimit()
    {
        return transferLimit;
    }

    public long getBaseCapacity()
    {
        return BASE_CAPACITY;
    }

    public boolean isQuantumBatteryInstalled()
    {
        return hasUpgrade(SolarFluxTweaks.COMBINER_QUANTUM_BATTERY);
    }

    public long getCachedBaseGeneration()
    {
        return cachedBaseGeneration;
    }

    public long getTotalGenerated()
    {
        return totalGenerated;
    }

    public long getMaxGeneration()
    {
        return maxGeneration;
    }

    public long getActiveTicks()
    {
        return activeTicks;
    }

    /**
     * Per-tick work runs only when a world is attached and its field_72995_K flag is false. It
     * refreshes stats, adds generation to the buffer, optionally pushes to neighbours, then calls
     * func_70296_d on every tick.
     */
    @Override
    public void func_73660_a()
    {
        if(field_145850_b == null || field_145850_b.field_72995_K)
            return;

        maybeRecalculateStats();

        long generated = computeGeneration();

        if(generated > 0)
        {
            long before = energy;
            // Clamped to capacity, so generation beyond the buffer is discarded; e.g. energy
            // 99,000, capacity 100,000 and generated 2,500 give energy 100,000 and accepted 1,000.
            energy = Math.min(capacity, safeAdd(energy, generated));
            long accepted = Math.max(0L, energy - before);
            // In that example totalGenerated gains the 1,000 that fit, while maxGeneration sees
            // the raw 2,500 and activeTicks still advances with a full buffer.
            totalGenerated = safeAdd(totalGenerated, accepted);
            maxGeneration = Math.max(maxGeneration, generated);
            activeTicks++;
            spawnEnergyParticles(generated);
        }

        // Pushing after generation lets energy made this tick leave in the same tick.
        if(SFTConfig.combinerAutoPushEnergy)
            pushEnergy();

        func_70296_d();
    }

    /**
     * Spawns redstone particles centred over the block's top face, only on a server world and only
     * when the world time is a multiple of the configured interval.
     */
    private void spawnEnergyParticles(long generated)
    {
        if(!SFTConfig.combinerParticles || generated <= 0 || field_145850_b == null || !(field_145850_b instanceof WorldServer))
            return;

        // The interval is floored at 1 so the modulo never divides by zero, and the count is
        // clamped to 1..8 whatever the config says.
        int interval = Math.max(1, SFTConfig.combinerParticleInterval);
        if(field_145850_b.func_82737_E() % interval != 0L)
            return;

        WorldServer ws = (WorldServer)field_145850_b;
        int count = Math.max(1, Math.min(8, SFTConfig.combinerParticleCount));
        double x = field_174879_c.func_177958_n() + 0.5D;
        double y = field_174879_c.func_177956_o() + 1.05D;
        double z = field_174879_c.func_177952_p() + 0.5D;
        ws.func_175739_a(EnumParticleTypes.REDSTONE, x, y, z, count, 0.35D, 0.08D, 0.35D, 0.02D);
    }

    /**
     * Turns the cached base into this tick's output and records it in lastGeneration, which is set
     * to 0 when no panels are present.
     */
    private long computeGeneration()
    {
        long base = cachedBaseGeneration;
        if(base <= 0)
        {
            lastGeneration = 0L;
            return 0L;
        }

        double env = environmentMultiplier(field_145850_b, field_174879_c);
        // Base multiplier; upgrade bonuses are added on top of it.
        double bonus = 10.0D;

        // Each upgrade family is an else-if chain, so only its highest installed tier counts; with
        // matrices 3 and 7 both installed, the bonus gains only 15.
        if(hasUpgrade(SolarFluxTweaks.COMBINER_EFFICIENCY_MATRIX_7))
            bonus += 15.0D;
        else if(hasUpgrade(SolarFluxTweaks.COMBINER_EFFICIENCY_MATRIX_6))
            bonus += 7.0D;
        else if(hasUpgrade(SolarFluxTweaks.COMBINER_EFFICIENCY_MATRIX_5))
            bonus += 3.0D;
        else if(hasUpgrade(SolarFluxTweaks.COMBINER_EFFICIENCY_MATRIX_4))
            bonus += 1.5D;
        else if(hasUpgrade(SolarFluxTweaks.COMBINER_EFFICIENCY_MATRIX_3))
            bonus += 0.5D;
        else if(hasUpgrade(SolarFluxTweaks.COMBINER_EFFICIENCY_MATRIX_2))
            bonus += 0.2D;
        else if(hasUpgrade(SolarFluxTweaks.COMBINER_EFFICIENCY_MATRIX))
            bonus += 0.1D;

        // Eternal Sun level 1 adds nothing here; it matters only in environmentMultiplier.
        if(hasUpgrade(SolarFluxTweaks.COMBINER_ETERNAL_SUN_5))
            bonus += 15.0D;
        else if(hasUpgrade(SolarFluxTweaks.COMBINER_ETERNAL_SUN_4))
            bonus += 7.0D;
        else if(hasUpgrade(SolarFluxTweaks.COMBINER_ETERNAL_SUN_3))
            bonus += 4.0D;
        else if(hasUpgrade(SolarFluxTweaks.COMBINER_ETERNAL_SUN_2))
            bonus += 2.0D;

        // Atmospheric Collector: thunder gives the larger bonus, plain rain the smaller one.
        if(hasUpgrade(SolarFluxTweaks.COMBINER_ATMOSPHERIC_COLLECTOR_2))
        {
            if(field_145850_b.func_72911_I())
                bonus += 2.0D;
            else if(field_145850_b.func_72896_J())
                bonus += 1.0D;
        }
        else if(hasUpgrade(SolarFluxTweaks.COMBINER_ATMOSPHERIC_COLLECTOR))
        {
            if(field_145850_b.func_72911_I())
                bonus += 1.0D;
            else if(field_145850_b.func_72896_J())
                bonus += 0.5D;
        }

        // Array Core adds between 0 and 0.4, depending on the panel count.
        if(hasUpgrade(SolarFluxTweaks.COMBINER_ARRAY_CORE))
            bonus += arrayCoreBonus();

        if(hasUpgrade(SolarFluxTweaks.COMBINER_OVERCLOCK_MATRIX_6))
            bonus += 50.0D;
        else if(hasUpgrade(SolarFluxTweaks.COMBINER_OVERCLOCK_MATRIX_5))
            bonus += 30.0D;
        else if(hasUpgrade(SolarFluxTweaks.COMBINER_OVERCLOCK_MATRIX_4))
            bonus += 15.0D;
        else if(hasUpgrade(SolarFluxTweaks.COMBINER_OVERCLOCK_MATRIX_3))
            bonus += 5.0D;
        else if(hasUpgrade(SolarFluxTweaks.COMBINER_OVERCLOCK_MATRIX_2))
            bonus += 3.0D;
        else if(hasUpgrade(SolarFluxTweaks.COMBINER_OVERCLOCK_MATRIX))
            bonus += 2.0D;

        // Example: base 100, env 1 and no upgrades give 100 * 1 * 10 = 1,000; Efficiency Matrix 7
        // plus Overclock Matrix 6 give 100 * (10 + 15 + 50) = 7,500. An env of 0 yields 0 whatever
        // the bonus, and the long cast saturates on huge products.
        long generated = (long)Math.max(0D, Math.floor((double)base * env * bonus));
        lastGeneration = generated;
        return generated;
    }

    /**
     * Returns only 1.0 or 0.0, so it acts as an on/off gate rather than a scale.
     */
    private double environmentMultiplier(World world, BlockPos pos)
    {
        boolean day = world.func_72935_r();
        boolean sky = world.func_175678_i(pos.func_177984_a());

        // Any Eternal Sun level works regardless of day/night when it sees the sky or an Indoor Matrix is installed.
        boolean eternalSun = hasUpgrade(SolarFluxTweaks.COMBINER_ETERNAL_SUN) || hasUpgrade(SolarFluxTweaks.COMBINER_ETERNAL_SUN_2) || hasUpgrade(SolarFluxTweaks.COMBINER_ETERNAL_SUN_3) || hasUpgrade(SolarFluxTweaks.COMBINER_ETERNAL_SUN_4) || hasUpgrade(SolarFluxTweaks.COMBINER_ETERNAL_SUN_5);

        // With an Eternal Sun and the Indoor Matrix together, the combiner runs at night without
        // sky access.
        if(eternalSun && (sky || hasUpgrade(SolarFluxTweaks.COMBINER_INDOOR_MATRIX)))
            return 1.0D;

        // Indoor Matrix ignores sky access but still needs daytime.
        if(hasUpgrade(SolarFluxTweaks.COMBINER_INDOOR_MATRIX) && day)
            return 1.0D;

        // Ordinary panels must be under daytime and have direct sky access.
        if(day && sky)
            return 1.0D;

        return 0.0D;
    }

    private double biomeBonus(World world, BlockPos pos)
    {
        Biome biome = world.func_180494_b(pos);
        float temp = biome.func_180626_a(pos);
        float rain = biome.func_76727_i();

        if(temp >= 1.8F && rain <= 0.1F)
            return SFTConfig.biomeVeryHotDryBonus;
        if(temp >= 1.2F && rain <= 0.2F)
            return SFTConfig.biomeHotDryBonus;
        if(rain <= 0.2F)
            return SFTConfig.biomeDryBonus;
        if(temp >= 0.8F)
            return SFTConfig.biomeWarmBonus;

        return 0D;
    }

    private double seasonBonus(World world)
    {
        int len = Math.max(1, SFTConfig.seasonLengthDays);
        long day = world.func_72820_D() / 24000L;
        int season = (int)((day / len) % 4L);
        switch(season)
        {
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
     * Counts panels across all slots; fullStacks counts the slots that hold two or more.
     */
    private double arrayCoreBonus()
    {
        int totalPanels = 0;
        int fullStacks = 0;

        for(int i = 0; i < PANEL_SLOTS; i++)
        {
            ItemStack stack = panels.getStackInSlot(i);
            if(isSolarPanel(stack))
            {
                totalPanels += stack.func_190916_E();
                if(stack.func_190916_E() >= 2)
                    fullStacks++;
            }
        }

        // Below 18 panels: up to +0.1 from full stacks; 18+ panels = +0.1; 36+ = +0.2; 72+ = +0.4.
        if(totalPanels >= 72)
            return 0.40D;
        if(totalPanels >= 36)
            return 0.20D;
        if(totalPanels >= 18)
            return 0.10D;

        // Each full stack adds at least two panels, so below 18 panels fullStacks is at most 8 and
        // this yields at most 0.02; e.g. five full stacks give 5 * 0.0025 = 0.0125.
        return Math.min(0.10D, fullStacks * 0.0025D);
    }


    /**
     * Recomputes when dirty, on the first call, or once interval ticks have passed; e.g. with
     * interval 20 and a last run at time 100, it recomputes at time 120. A call with no world uses
     * time 0.
     */
    private void maybeRecalculateStats()
    {
        int interval = Math.max(1, SFTConfig.combinerStatsInterval);
        long time = field_145850_b == null ? 0L : field_145850_b.func_82737_E();
        if(statsDirty || lastStatsRecalculation < 0L || (time - lastStatsRecalculation) >= interval)
        {
            recalculateStats();
            lastStatsRecalculation = time;
            statsDirty = false;
        }
    }

    /**
     * Rebuilds base generation, transfer, counts, capacity and transfer limit from both
     * inventories, then clamps energy to the possibly smaller capacity.
     */
    private void recalculateStats()
    {
        long baseGeneration = 0L;
        long baseTransfer = 0L;
        int panelCount = 0;
        int filledSlots = 0;

        for(int i = 0; i < PANEL_SLOTS; i++)
        {
            ItemStack stack = panels.getStackInSlot(i);
            if(stack.func_190926_b() || !(stack.func_77973_b() instanceof ItemBlock))
                continue;

            Block block = ((ItemBlock)stack.func_77973_b()).func_179223_d();
            if(!(block instanceof BlockBaseSolar))
                continue;

            BlockBaseSolar solar = (BlockBaseSolar)block;
            int count = Math.max(1, stack.func_190916_E());
            panelCount += count;
            filledSlots++;
            // Saturating math keeps large stacks of high-tier panels from wrapping negative.
            baseGeneration = safeAdd(baseGeneration, safeMul(solar.solarInfo.getGeneration(), count));
            baseTransfer = safeAdd(baseTransfer, safeMul(solar.solarInfo.getTransfer(), count));
        }

        int upgrades = 0;
        for(int i = 0; i < UPGRADE_SLOTS; i++)
            if(!this.upgrades.getStackInSlot(i).func_190926_b())
                upgrades++;

        cachedBaseGeneration = baseGeneration;
        cachedPanelCount = panelCount;
        cachedFilledPanelSlots = filledSlots;
        cachedUpgradeCount = upgrades;

        if(hasUpgrade(SolarFluxTweaks.COMBINER_QUANTUM_BATTERY))
            capacity = Integer.MAX_VALUE;
        else
            capacity = BASE_CAPACITY;

        // Transfer never drops below 1000, even with no panels; e.g. panels totalling 400 give
        // 1000, and Overclock Matrix 5 then raises it to 5000.
        transferLimit = Math.max(1000L, baseTransfer);

        if(hasUpgrade(SolarFluxTweaks.COMBINER_OVERCLOCK_MATRIX_6))
            transferLimit = Integer.MAX_VALUE;
        else if(hasUpgrade(SolarFluxTweaks.COMBINER_OVERCLOCK_MATRIX_5))
            transferLimit = safeMul(transferLimit, 5L);
        else if(hasUpgrade(SolarFluxTweaks.COMBINER_OVERCLOCK_MATRIX_4))
            transferLimit = safeMul(transferLimit, 4L);
        else if(hasUpgrade(SolarFluxTweaks.COMBINER_OVERCLOCK_MATRIX_3))
            transferLimit = safeMul(transferLimit, 3L);
        else if(hasUpgrade(SolarFluxTweaks.COMBINER_OVERCLOCK_MATRIX_2))
            transferLimit = safeMul(transferLimit, 3L);
        else if(hasUpgrade(SolarFluxTweaks.COMBINER_OVERCLOCK_MATRIX))
            transferLimit = safeMul(transferLimit, 3L);

        // Removing the quantum battery drops capacity to 100000, and any energy above that is
        // discarded here.
        if(energy > capacity)
            energy = capacity;
    }

    /**
     * Offers energy to each facing in EnumFacing.field_82609_l order, sharing one budget, so the
     * total pushed per tick never exceeds transferLimit. For example, with energy 3000 and limit
     * 1000, if the first receiver takes 600 and the second 400, the loop stops with 2000 left.
     */
    private void pushEnergy()
    {
        long budget = Math.min(energy, transferLimit);

        for(EnumFacing side : EnumFacing.field_82609_l)
        {
            if(budget <= 0 || energy <= 0)
                break;

            TileEntity other = field_145850_b.func_175625_s(field_174879_c.func_177972_a(side));
            if(other == null)
                continue;

            // Looks up the neighbour's storage for side.func_176734_d(), then its unsided one, and
            // skips neighbours that cannot receive.
            IEnergyStorage storage = getEnergyStorage(other, side.func_176734_d());
            if(storage == null || !storage.canReceive())
                continue;

            // Clamped to int because IEnergyStorage works in ints; only the amount the receiver
            // reports as accepted is subtracted.
            int offer = clampInt(Math.min(budget, energy));
            int accepted = storage.receiveEnergy(offer, false);
            if(accepted > 0)
            {
                energy -= accepted;
                budget -= accepted;
            }
        }
    }

    /**
     * Returns null when the tile exposes energy neither on the given side nor unsided.
     */
    private IEnergyStorage getEnergyStorage(TileEntity tile, EnumFacing side)
    {
        if(tile.hasCapability(CapabilityEnergy.ENERGY, side))
            return tile.getCapability(CapabilityEnergy.ENERGY, side);
        if(tile.hasCapability(CapabilityEnergy.ENERGY, null))
            return tile.getCapability(CapabilityEnergy.ENERGY, null);
        return null;
    }

    private boolean isSolarPanel(ItemStack stack)
    {
        return !stack.func_190926_b() && stack.func_77973_b() instanceof ItemBlock && ((ItemBlock)stack.func_77973_b()).func_179223_d() instanceof BlockBaseSolar;
    }

    private boolean hasUpgrade(Item item)
    {
        return countUpgrade(item) > 0;
    }

    /**
     * Sums the stack sizes of the given item across the upgrade slots; a null item counts as 0, so
     * hasUpgrade is false for it.
     */
    private int countUpgrade(Item item)
    {
        if(item == null)
            return 0;
        int count = 0;
        for(int i = 0; i < UPGRADE_SLOTS; i++)
        {
            ItemStack stack = upgrades.getStackInSlot(i);
            if(!stack.func_190926_b() && stack.func_77973_b() == item)
                count += stack.func_190916_E();
        }
        return count;
    }

    public int getTotalPanelCount()
    {
        return cachedPanelCount;
    }

    public int getFilledPanelSlots()
    {
        return cachedFilledPanelSlots;
    }

    public int getInstalledCombinerUpgrades()
    {
        return cachedUpgradeCount;
    }

    public boolean hasCombinerUpgrade(Item item)
    {
        return hasUpgrade(item);
    }

    /**
     * Called on every slot change. It sets statsDirty so the next tick recomputes with a fresh
     * timestamp, and recalculates now so the getters are current at once. It then notifies the
     * world with the current block state when one is attached.
     */
    private void markDirtyAndRefresh()
    {
        statsDirty = true;
        recalculateStats();
        func_70296_d();
        if(field_145850_b != null)
            field_145850_b.func_184138_a(field_174879_c, field_145850_b.func_180495_p(field_174879_c), field_145850_b.func_180495_p(field_174879_c), 3);
    }

    /**
     * Saturates instead of wrapping; e.g. safeAdd(Long.MAX_VALUE - 5, 10) returns Long.MAX_VALUE.
     */
    private static long safeAdd(long a, long b)
    {
        if(Long.MAX_VALUE - a < b)
            return Long.MAX_VALUE;
        return a + b;
    }

    /**
     * Returns 0 when either factor is zero or negative, and Long.MAX_VALUE when a * b would exceed
     * it.
     */
    private static long safeMul(long a, long b)
    {
        if(a <= 0 || b <= 0)
            return 0;
        if(Long.MAX_VALUE / a < b)
            return Long.MAX_VALUE;
        return a * b;
    }

    /**
     * Maps a long into the int range IEnergyStorage uses: negatives become 0 and values above
     * Integer.MAX_VALUE are capped there.
     */
    private static int clampInt(long value)
    {
        if(value <= 0)
            return 0;
        return value > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int)value;
    }

    /**
     * Saves both inventories, the buffer and the lifetime counters; capacity and transferLimit are
     * not stored because recalculateStats derives them on load.
     */
    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound compound)
    {
        super.func_189515_b(compound);
        compound.func_74782_a("Panels", panels.serializeNBT());
        compound.func_74782_a("Upgrades", upgrades.serializeNBT());
        compound.func_74772_a("Energy", energy);
        compound.func_74772_a("TotalGenerated", totalGenerated);
        compound.func_74772_a("MaxGeneration", maxGeneration);
        compound.func_74772_a("ActiveTicks", activeTicks);
        return compound;
    }

    @Override
    public void func_145839_a(NBTTagCompound compound)
    {
        super.func_145839_a(compound);
        if(compound.func_74764_b("Panels"))
            panels.deserializeNBT(compound.func_74775_l("Panels"));
        if(compound.func_74764_b("Upgrades"))
            upgrades.deserializeNBT(compound.func_74775_l("Upgrades"));
        energy = compound.func_74763_f("Energy");
        totalGenerated = compound.func_74763_f("TotalGenerated");
        maxGeneration = compound.func_74763_f("MaxGeneration");
        activeTicks = compound.func_74763_f("ActiveTicks");
        // Brings capacity, transferLimit and the cached counts in line with the restored
        // inventories, and clamps the loaded energy to capacity.
        recalculateStats();
    }

    /**
     * Claims the energy and item capabilities on every facing, including null.
     */
    @Override
    public boolean hasCapability(Capability<?> capability, @Nullable EnumFacing facing)
    {
        return capability == CapabilityEnergy.ENERGY
                || capability == CapabilityItemHandler.ITEM_HANDLER_CAPABILITY
                || super.hasCapability(capability, facing);
    }

    @Override
    @Nullable
    public <T> T getCapability(Capability<T> capability, @Nullable EnumFacing facing)
    {
        // Builds a fresh view per call; it holds no state of its own and reads and writes the
        // tile's fields directly.
        if(capability == CapabilityEnergy.ENERGY)
            return CapabilityEnergy.ENERGY.cast(new CombinerEnergyStorage());
        // Only the panel inventory is exposed; the upgrade inventory is reachable through
        // getUpgradeHandler.
        if(capability == CapabilityItemHandler.ITEM_HANDLER_CAPABILITY)
            return CapabilityItemHandler.ITEM_HANDLER_CAPABILITY.cast(panels);
        return super.getCapability(capability, facing);
    }

    public ItemStackHandler getPanelHandler()
    {
        return panels;
    }

    public ItemStackHandler getUpgradeHandler()
    {
        return upgrades;
    }

    /**
     * Extract-only storage: receiving always returns 0 and canReceive is false, so neighbours
     * cannot fill the buffer.
     */
    private class CombinerEnergyStorage implements IEnergyStorage
    {
        @Override
        public int receiveEnergy(int maxReceive, boolean simulate)
        {
            return 0;
        }

        @Override
        public int extractEnergy(int maxExtract, boolean simulate)
        {
            // The transferLimit cap applies per call, not per tick, so several pulls in one tick
            // can together exceed it; simulate computes the amount without changing energy.
            int extracted = clampInt(Math.min(maxExtract, Math.min(energy, transferLimit)));
            if(!simulate && extracted > 0)
            {
                energy -= extracted;
                func_70296_d();
            }
            return extracted;
        }

        @Override
        public int getEnergyStored()
        {
            // Stored energy above Integer.MAX_VALUE is reported as Integer.MAX_VALUE.
            return clampInt(energy);
        }

        @Override
        public int getMaxEnergyStored()
        {
            return clampInt(capacity);
        }

        @Override
        public boolean canExtract()
        {
            return true;
        }

        @Override
        public boolean canReceive()
        {
            return false;
        }
    }
}
