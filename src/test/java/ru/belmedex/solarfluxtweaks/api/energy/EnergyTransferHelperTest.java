/*
 * Checks EnergyTransferHelper's three moves. transfer runs between two long storages;
 * transferToForge and transferFromForge cross a ForgeEnergyAdapter, where the tests show each
 * operation moving at most Integer.MAX_VALUE and the last argument limiting how many operations
 * run.
 */
package ru.belmedex.solarfluxtweaks.api.energy;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraftforge.energy.IEnergyStorage;

import org.junit.jupiter.api.Test;

class EnergyTransferHelperTest {
    /**
     * This is above Integer.MAX_VALUE (2,147,483,647), so moving it through Forge takes several
     * int-sized operations.
     */
    private static final long FIVE_BILLION = 5_000_000_000L;

    @Test
    void longTransferIsBoundByBothSidesAndRefusesDegenerateCalls() {
        LongEnergyStorage source = new LongEnergyStorage(10_000L, 10_000L, 700L, 10_000L);
        LongEnergyStorage target = new LongEnergyStorage(1_000L, 1_000L, 1_000L, 500L);
        // The target has only 500 of room, so 500 moves even though 5000 was asked and the source
        // could give 700.
        assertEquals(500L, EnergyTransferHelper.transfer(source, target, 5_000L));
        assertEquals(9_500L, source.getEnergyStored());
        // The target is now full, a storage cannot feed itself, and a negative limit is refused;
        // all three return 0.
        assertEquals(0L, EnergyTransferHelper.transfer(source, target, 5_000L));
        assertEquals(0L, EnergyTransferHelper.transfer(source, source, 5_000L));
        assertEquals(0L, EnergyTransferHelper.transfer(source, new LongEnergyStorage(1_000L), -1L));
        // Into a large empty storage, the source's 700-per-call limit is what binds.
        assertEquals(700L, EnergyTransferHelper.transfer(source, new LongEnergyStorage(FIVE_BILLION), FIVE_BILLION));
    }

    @Test
    void forgeTransfersMoveIntSizedChunksUpToTheOperationLimit() {
        LongEnergyStorage source = new LongEnergyStorage(FIVE_BILLION, FIVE_BILLION, FIVE_BILLION, FIVE_BILLION);
        LongEnergyStorage sink = new LongEnergyStorage(2 * FIVE_BILLION);
        IEnergyStorage forgeSink = new ForgeEnergyAdapter(sink);
        // Two operations of at most 2,147,483,647 each move 4,294,967,294.
        assertEquals(2L * Integer.MAX_VALUE, EnergyTransferHelper.transferToForge(source, forgeSink, FIVE_BILLION, 2));
        // The remaining 705,032,706 fits in one of the three allowed operations, which empties the
        // source.
        assertEquals(FIVE_BILLION - 2L * Integer.MAX_VALUE,
                EnergyTransferHelper.transferToForge(source, forgeSink, FIVE_BILLION, 3));
        assertEquals(FIVE_BILLION, sink.getEnergyStored());
        assertEquals(0L, source.getEnergyStored());

        IEnergyStorage forgeSource = new ForgeEnergyAdapter(sink);
        LongEnergyStorage small = new LongEnergyStorage(1_000L);
        // The small storage takes only its capacity of 1000 and no more.
        assertEquals(1_000L, EnergyTransferHelper.transferFromForge(forgeSource, small, FIVE_BILLION, 8));
        assertEquals(FIVE_BILLION - 1_000L, sink.getEnergyStored());
        // Three operations could move up to 6,442,450,941, so all of the remaining 4,999,999,000
        // moves.
        assertEquals(FIVE_BILLION - 1_000L,
                EnergyTransferHelper.transferFromForge(forgeSource, new LongEnergyStorage(2 * FIVE_BILLION), 2 * FIVE_BILLION, 3));
        // An operation limit of zero moves nothing.
        assertEquals(0L, EnergyTransferHelper.transferToForge(source, forgeSink, 100L, 0));
    }
}
