/*
 * Moves energy between two long storages, or between a long storage and an int-based Forge
 * storage, using a simulate-then-execute handshake. The receiver's simulated acceptance caps the
 * request, and the sender's simulated extraction caps it again. Real extraction and insertion then
 * run, and any amount the receiver refuses is offered back to the sender. The Forge variants loop
 * up to maxOperations times because each Forge call is limited to int.
 */
package ru.belmedex.solarfluxtweaks.api.energy;

import net.minecraftforge.energy.IEnergyStorage;

public final class EnergyTransferHelper {
    private EnergyTransferHelper() {}

    public static long transfer(ILongEnergyStorage source, ILongEnergyStorage target, long maxTransfer) {
        // Passing the same storage as both ends is rejected so energy is not extracted from and
        // reinserted into itself.
        if (source == null || target == null || source == target || maxTransfer <= 0L) return 0L;

        long wanted = SafeLongMath.nonNegative(maxTransfer);
        long acceptedSimulated = target.receiveEnergy(wanted, true);

        long extractableSimulated = source.extractEnergy(acceptedSimulated, true);
        long bounded = Math.min(acceptedSimulated, extractableSimulated);
        if (bounded <= 0L) {
            return 0L;
        }

        long extracted = source.extractEnergy(bounded, false);
        if (extracted <= 0L) {
            return 0L;
        }

        long accepted = target.receiveEnergy(extracted, false);
        // If the real insertion falls short of what was extracted, the difference is offered back
        // to the source.
        if (accepted < extracted) {
            source.receiveEnergy(extracted - accepted, false);
        }

        return accepted;
    }

    public static long transferToForge(ILongEnergyStorage source, IEnergyStorage target, long maxTransfer, int maxOperations) {
        if (source == null || target == null || maxTransfer <= 0L || maxOperations <= 0) return 0L;

        long moved = 0L;
        long remaining = SafeLongMath.nonNegative(maxTransfer);
        for (int i = 0; i < maxOperations && remaining > 0L; i++) {
            // Each round asks for at most Integer.MAX_VALUE. With remaining at 5,000,000,000 and
            // full acceptance, the first two rounds ask 2,147,483,647 each and the third asks the
            // remaining 705,032,706.
            int request = SafeLongMath.toSafeInt(remaining);
            int accepted = target.receiveEnergy(request, true);
            if (accepted <= 0) break;

            long extractable = source.extractEnergy(accepted, true);
            int attempt = SafeLongMath.toSafeInt(Math.min(accepted, extractable));
            if (attempt <= 0) break;

            long extracted = source.extractEnergy(attempt, false);
            int received = target.receiveEnergy(SafeLongMath.toSafeInt(extracted), false);
            if (received < extracted) {
                source.receiveEnergy(extracted - received, false);
            }
            if (received <= 0) break;

            moved = SafeLongMath.saturatingAdd(moved, received);
            remaining -= received;
            // A round that moves less than it attempted ends the loop, treating the shortfall as
            // the limit for this call.
            if (received < attempt) break;
        }
        return moved;
    }

    public static long transferFromForge(IEnergyStorage source, ILongEnergyStorage target, long maxTransfer, int maxOperations) {
        if (source == null || target == null || maxTransfer <= 0L || maxOperations <= 0) return 0L;

        long moved = 0L;
        long remaining = SafeLongMath.nonNegative(maxTransfer);
        for (int i = 0; i < maxOperations && remaining > 0L; i++) {
            int request = SafeLongMath.toSafeInt(remaining);
            int extractable = source.extractEnergy(request, true);
            if (extractable <= 0) break;

            long accepted = target.receiveEnergy(extractable, true);
            int attempt = SafeLongMath.toSafeInt(Math.min(extractable, accepted));
            if (attempt <= 0) break;

            int extracted = source.extractEnergy(attempt, false);
            long received = target.receiveEnergy(extracted, false);
            if (received < extracted) {
                source.receiveEnergy(SafeLongMath.toSafeInt(extracted - received), false);
            }
            if (received <= 0L) break;

            moved = SafeLongMath.saturatingAdd(moved, received);
            remaining -= received;
            if (received < attempt) break;
        }
        return moved;
    }

}
