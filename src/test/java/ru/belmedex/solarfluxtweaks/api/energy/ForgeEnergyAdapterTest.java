/*
 * Tests the Forge energy view that LongEnergyProvider returns for CapabilityEnergy.ENERGY over a
 * LongEnergyStorage. It checks that changes through the view show in the long storage and that
 * amounts past int report Integer.MAX_VALUE. It also checks that zero or negative requests move
 * nothing and that simulated calls leave the energy untouched.
 */
package ru.belmedex.solarfluxtweaks.api.energy;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraftforge.energy.CapabilityEnergy;
import net.minecraftforge.energy.IEnergyStorage;

import org.junit.jupiter.api.Test;

class ForgeEnergyAdapterTest {
    /** The Forge view a provider hands out, as a neighbour would receive it. */
    private static IEnergyStorage forgeView(LongEnergyStorage storage) {
        // orElse(null) makes a test fail with a null dereference if the provider offers no Forge
        // view.
        return new LongEnergyProvider(storage).getCapability(CapabilityEnergy.ENERGY, null).orElse(null);
    }

    @Test
    void bothViewsShareTheEnergy() {
        LongEnergyStorage storage = new LongEnergyStorage(1_000L);
        IEnergyStorage forge = forgeView(storage);

        assertEquals(300, forge.receiveEnergy(300, false));
        assertEquals(300L, storage.getEnergyStored());
        assertEquals(100, forge.extractEnergy(100, false));
        assertEquals(200L, storage.getEnergyStored());
        assertEquals(200, forge.getEnergyStored());
        assertEquals(1_000, forge.getMaxEnergyStored());
    }

    @Test
    void amountsPastIntReportIntMaxNeverWrapped() {
        // big is 10,737,418,235, five times the int limit. The storage holds big out of a capacity
        // of 2 * big, so both readings exceed int.
        long big = 5L * Integer.MAX_VALUE;
        LongEnergyStorage storage = new LongEnergyStorage(big * 2, big * 2, big * 2, big);
        IEnergyStorage forge = forgeView(storage);

        assertEquals(Integer.MAX_VALUE, forge.getEnergyStored());
        assertEquals(Integer.MAX_VALUE, forge.getMaxEnergyStored());
        // Extracting and then receiving Integer.MAX_VALUE cancel out, which leaves the storage
        // back at big.
        assertEquals(Integer.MAX_VALUE, forge.extractEnergy(Integer.MAX_VALUE, false));
        assertEquals(Integer.MAX_VALUE, forge.receiveEnergy(Integer.MAX_VALUE, false));
        assertEquals(big, storage.getEnergyStored());
    }

    @Test
    void zeroAndNegativeRequestsMoveNothing() {
        LongEnergyStorage storage = new LongEnergyStorage(1_000L, 1_000L, 1_000L, 500L);
        IEnergyStorage forge = forgeView(storage);

        assertEquals(0, forge.receiveEnergy(0, false));
        assertEquals(0, forge.receiveEnergy(-5, false));
        assertEquals(0, forge.extractEnergy(0, false));
        // Integer.MIN_VALUE is the most negative request; it is refused like any other request of
        // zero or less.
        assertEquals(0, forge.extractEnergy(Integer.MIN_VALUE, false));
        assertEquals(500L, storage.getEnergyStored());
    }

    @Test
    void simulateLeavesTheStorageAsItWas() {
        LongEnergyStorage storage = new LongEnergyStorage(1_000L, 1_000L, 1_000L, 500L);
        IEnergyStorage forge = forgeView(storage);

        // With 500 stored out of 1000, a request of 800 is limited to 500 either way: room to
        // receive or energy to extract.
        assertEquals(500, forge.receiveEnergy(800, true));
        assertEquals(500, forge.extractEnergy(800, true));
        assertEquals(500L, storage.getEnergyStored());
    }
}
