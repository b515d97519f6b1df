// Stand-in for Minecraft 1.16.5 (a plain replacement of the game for running this mod outside it).
package net.minecraft.nbt;

/** One primitive, string or int-array value with its tag type. */
final class ValueNBT implements INBT {
    final byte type;
    final Object value;

    ValueNBT(byte type, Object value) {
        this.type = type;
        this.value = value;
    }

    @Override
    public byte func_74732_a() {
        return type;
    }

    @Override
    public INBT func_74737_b() {
        return new ValueNBT(type, value instanceof int[] ? ((int[]) value).clone() : value);
    }

    @Override
    public String toString() {
        // Prints no type suffix, unlike the game's numeric tags.
        return value instanceof int[] ? java.util.Arrays.toString((int[]) value) : String.valueOf(value);
    }
}
