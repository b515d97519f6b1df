/*
 * Lists the ways a pipe can split energy; next steps through them in declared order, wrapping at
 * both ends.
 */
package ru.belmedex.solarfluxtweaks.tile;

public enum PipeDistributionMode {
    ROUND_ROBIN,
    PRIORITY,
    BALANCED;

    public PipeDistributionMode next(boolean reverse) {
        PipeDistributionMode[] values = values();
        int step = reverse ? -1 : 1;
        return values[Math.floorMod(ordinal() + step, values.length)];
    }
}
