// Stand-in for Minecraft 1.16.5 (a plain replacement of the game for running this mod outside it).
package net.minecraft.util.text;

public interface ITextComponent {
    /** The text as a player reads it, translated through the loaded lang files. */
    String getString();
}
