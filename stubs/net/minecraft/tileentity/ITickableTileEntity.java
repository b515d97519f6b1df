// Stand-in for Minecraft 1.16.5 (a plain replacement of the game for running this mod outside it).
package net.minecraft.tileentity;

public interface ITickableTileEntity {
    void func_73660_a();
}
