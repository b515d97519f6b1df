// Stand-in for Solar Flux Reborn for 1.16 (a plain replacement of the host mod whose panels these upgrades plug into).
package org.zeith.solarflux.block;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.ITickableTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.CapabilityEnergy;
import net.minecraftforge.energy.IEnergyStorage;

import org.zeith.hammerlib.api.inv.SimpleInventory;
import org.zeith.solarflux.SolarFlux;
import org.zeith.solarflux.api.ISolarPanelTile;
import org.zeith.solarflux.attribute.PanelAttribute;
import org.zeith.solarflux.items._base.Ability;
import org.zeith.solarflux.items._base.ISunIntensityMod;
import org.zeith.solarflux.items._base.UpgradeItem;
import org.zeith.solarflux.panels.SolarPanel;
import org.zeith.solarflux.panels.SolarPanelInstance;

/**
 * A placed panel. Each server tick its figures go back to the panel's own, each installed upgrade
 * updates it, and it stores generation times sun intensity up to its capacity. Neighbours may
 * extract its energy as Forge energy.
 */
public class SolarPanelTile extends TileEntity implements ISolarPanelTile, ITickableTileEntity {
    private final PanelAttribute generation = new PanelAttribute();
    private final PanelAttribute capacity = new PanelAttribute();
    private final PanelAttribute transfer = new PanelAttribute();
    private final SimpleInventory upgrades = new SimpleInventory(5);
    private final LazyOptional<IEnergyStorage> energyCapability = LazyOptional.of(() -> new PanelEnergy());
    private long energy;
    private long lastGeneration;
    private boolean seesSky;

    public SolarPanelTile() {
        super(SolarFlux.SOLAR_PANEL_TILE.get());
    }

    private SolarPanel.PanelData data() {
        return ((SolarPanelBlock) func_195044_w().func_177230_c()).panel.getPanelData();
    }

    @Override
    public void func_73660_a() {
        if (field_145850_b == null || field_145850_b.field_72995_K) {
            return;
        }
        SolarPanel.PanelData data = data();
        generation.reset(data.generation);
        capacity.reset(data.capacity);
        transfer.reset(data.transfer);
        seesSky = field_145850_b.func_226660_f_(field_174879_c.func_177984_a());

        // Every upgrade is asked against the same contents before any leaves.
        boolean[] leaving = new boolean[upgrades.func_70302_i_()];
        for (int slot = 0; slot < leaving.length; slot++) {
            ItemStack stack = upgrades.func_70301_a(slot);
            leaving[slot] = stack.func_77973_b() instanceof UpgradeItem
                    && !((UpgradeItem) stack.func_77973_b()).canStayInPanel(this, stack, upgrades);
        }
        Map<UpgradeItem, ItemStack> installed = new LinkedHashMap<>();
        Map<UpgradeItem, Integer> counts = new LinkedHashMap<>();
        for (int slot = 0; slot < leaving.length; slot++) {
            ItemStack stack = upgrades.func_70301_a(slot);
            if (leaving[slot]) {
                upgrades.func_70299_a(slot, ItemStack.field_190927_a);
                field_145850_b.dropItem(stack);
            }
            if (leaving[slot] || !(stack.func_77973_b() instanceof UpgradeItem)) {
                continue;
            }
            UpgradeItem upgrade = (UpgradeItem) stack.func_77973_b();
            installed.putIfAbsent(upgrade, stack);
            counts.merge(upgrade, stack.func_190916_E(), Integer::sum);
        }
        for (Map.Entry<UpgradeItem, ItemStack> entry : installed.entrySet()) {
            UpgradeItem upgrade = entry.getKey();
            upgrade.update(this, entry.getValue(), Math.min(counts.get(upgrade), upgrade.getMaxUpgradesInstalled(this)));
        }

        // Intensity here is only 1 (daytime with open sky) or 0, while Solar Flux itself derives a
        // gradual value from the sun's angle and lowers it in rain and thunder.
        float intensity = field_145850_b.func_72935_r() && seesSky ? 1.0F : 0.0F;
        for (UpgradeItem upgrade : installed.keySet()) {
            ISunIntensityMod mod = upgrade.findAbility(Ability.SUN_INTENSITY).orElse(null);
            if (mod != null) {
                intensity = mod.applySunIntensityModifier(this, intensity);
            }
        }
        double made = generation.getValue() * intensity;
        lastGeneration = made >= Long.MAX_VALUE ? Long.MAX_VALUE : (long) Math.floor(Math.max(0.0D, made));
        long cap = capacity.getValueL();
        // Energy only builds up here and is never pushed out, while Solar Flux panels send stored
        // energy to neighbouring energy receivers each tick, up to the transfer figure.
        energy = Math.min(cap, energy > cap - lastGeneration ? cap : energy + lastGeneration);
    }

    /** Puts one of the upgrade into the panel's upgrade slots, if the upgrade allows it. */
    public boolean installUpgrade(ItemStack stack) {
        if (!(stack.func_77973_b() instanceof UpgradeItem)
                || !((UpgradeItem) stack.func_77973_b()).canInstall(this, stack, upgrades)) {
            return false;
        }
        for (int slot = 0; slot < upgrades.func_70302_i_(); slot++) {
            ItemStack held = upgrades.func_70301_a(slot);
            if (!held.func_190926_b() && ItemStack.func_195929_c(held, stack) && held.func_190916_E() < held.func_77976_d()) {
                held.func_190917_f(1);
                return true;
            }
        }
        for (int slot = 0; slot < upgrades.func_70302_i_(); slot++) {
            if (upgrades.func_70301_a(slot).func_190926_b()) {
                ItemStack one = stack.func_77946_l();
                one.func_190920_e(1);
                upgrades.func_70299_a(slot, one);
                return true;
            }
        }
        return false;
    }

    /** The upgrade slots, as the panel's screen shows them. */
    public SimpleInventory getUpgrades() {
        return upgrades;
    }

    @Override
    public World level() {
        return field_145850_b;
    }

    @Override
    public BlockPos pos() {
        return field_174879_c;
    }

    @Override
    public boolean doesSeeSky() {
        return seesSky;
    }

    @Override
    public PanelAttribute generation() {
        return generation;
    }

    @Override
    public PanelAttribute capacity() {
        return capacity;
    }

    @Override
    public PanelAttribute transfer() {
        return transfer;
    }

    @Override
    public long energy() {
        return energy;
    }

    @Override
    public void energy(long energy) {
        this.energy = energy;
    }

    @Override
    public SolarPanelInstance getInstance() {
        return new SolarPanelInstance(data().capacity);
    }

    @Override
    public long getGeneration() {
        return lastGeneration;
    }

    @Nonnull
    @Override
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> capability, @Nullable Direction side) {
        return capability == CapabilityEnergy.ENERGY ? energyCapability.cast() : super.getCapability(capability, side);
    }

    /** Extract only, up to the transfer figure per call. */
    private final class PanelEnergy implements IEnergyStorage {
        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            return 0;
        }

        @Override
        public int extractEnergy(int maxExtract, boolean simulate) {
            long taken = Math.max(0L, Math.min(Math.min(maxExtract, energy), transfer.getValueL()));
            if (!simulate) {
                energy -= taken;
            }
            return (int) taken;
        }

        @Override
        public int getEnergyStored() {
            return (int) Math.min(Integer.MAX_VALUE, energy);
        }

        @Override
        public int getMaxEnergyStored() {
            return (int) Math.min(Integer.MAX_VALUE, capacity.getValueL());
        }

        @Override
        public boolean canExtract() {
            return true;
        }

        @Override
        public boolean canReceive() {
            return false;
        }
    }
}
