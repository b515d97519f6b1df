// Stand-in for Minecraft 1.16.5 (a plain replacement of the game for running this mod outside it).
package net.minecraft.tags;

public interface ITag<T> {
    boolean func_230235_a_(T element);
}
