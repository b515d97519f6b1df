/*
 * Each side mode pairs the input and output flags that the sided energy views check: AUTO allows
 * both, and DISABLED allows neither.
 */
package ru.belmedex.solarfluxtweaks.tile;

public enum PipeSideMode {
    AUTO(true, true),
    INPUT(true, false),
    OUTPUT(false, true),
    DISABLED(false, false);

    private final boolean input;
    private final boolean output;

    PipeSideMode(boolean input, boolean output) {
        this.input = input;
        this.output = output;
    }

    public boolean allowsInput() {
        return input;
    }

    public boolean allowsOutput() {
        return output;
    }

    public PipeSideMode next(boolean reverse) {
        PipeSideMode[] values = values();
        int step = reverse ? -1 : 1;
        // floorMod wraps at both ends: reverse from AUTO gives DISABLED.
        return values[Math.floorMod(ordinal() + step, values.length)];
    }
}
