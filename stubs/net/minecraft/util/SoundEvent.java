// Stand-in for Minecraft 1.16.5 (a plain replacement of the game for running this mod outside it).
package net.minecraft.util;

public class SoundEvent {
    /**
     * The location is dropped here; the game keeps it.
     */
    public SoundEvent(ResourceLocation location) {
    }
}
