// Stand-in for Minecraft 1.16.5 (a plain replacement of the game for running this mod outside it).
package net.minecraft.nbt;

public interface INBT {
    /** Tag type: 1 byte, 3 int, 4 long, 8 string, 10 compound, 11 int array. */
    byte func_74732_a();

    INBT func_74737_b();
}
