/*
 * Lists the configurator's three actions in cycle order and steps to a neighbouring action with
 * wrap-around.
 */
package ru.belmedex.solarfluxtweaks.items;

public enum PipeConfiguratorAction
{
    SIDE_MODE,
    PRIORITY,
    DISTRIBUTION;

    /**
     * floorMod keeps the index in range in both directions: reversing from SIDE_MODE gives
     * floorMod(-1, 3) = 2, which is DISTRIBUTION.
     */
    public PipeConfiguratorAction next(boolean reverse)
    {
        PipeConfiguratorAction[] values = values();
        int step = reverse ? -1 : 1;
        return values[Math.floorMod(ordinal() + step, values.length)];
    }
}
