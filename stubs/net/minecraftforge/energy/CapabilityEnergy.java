// Stand-in for Minecraft Forge 36 (a plain replacement of the mod loader for running this mod outside it).
package net.minecraftforge.energy;

import net.minecraftforge.common.capabilities.Capability;

public final class CapabilityEnergy {
    /**
     * Non-null from the start in this stub; Forge leaves this field null until the capability is
     * registered and injected.
     */
    public static Capability<IEnergyStorage> ENERGY = new Capability<>(IEnergyStorage.class.getName());

    private CapabilityEnergy() {
    }
}
