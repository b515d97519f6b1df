// Stand-in for Minecraft 1.16.5 (a plain replacement of the game for running this mod outside it).
package net.minecraft.block;

public final class SoundType {
    public static final SoundType field_185852_e = new SoundType();
}
